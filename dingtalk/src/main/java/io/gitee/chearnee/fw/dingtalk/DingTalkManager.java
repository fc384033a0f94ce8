/*
 * Spring service that indexes every DingTalk bean by its AppType so callers can fetch the robot
 * client. initDingTalk fills the map after construction, reloadDingTalk repeats that fill, and
 * removeDingTalk empties the map on shutdown.
 */
package io.gitee.chearnee.fw.dingtalk;

import io.gitee.chearnee.fw.dingtalk.enums.AppType;
import io.gitee.chearnee.fw.dingtalk.robot.DingTalkRobot;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;

/**
 * 钉钉服务管理器
 *
 */
@Service
@RefreshScope
public class DingTalkManager {

    private final static Logger log = LoggerFactory.getLogger(DingTalkManager.class);

    private final List<DingTalk> dingTalkList;

    private ConcurrentHashMap<AppType, DingTalk> talkConcurrentHashMap = null;

    @PostConstruct
    public void initDingTalk() {
        if (talkConcurrentHashMap == null) {
            talkConcurrentHashMap = new ConcurrentHashMap<>(dingTalkList.size());
        }
        // If two beans share an AppType, the later one in the list replaces the earlier one; a
        // reload overwrites entries but removes none.
        dingTalkList.forEach(dingTalk -> talkConcurrentHashMap.put(dingTalk.appType, dingTalk));

    }

    @PreDestroy
    public void removeDingTalk() {
        talkConcurrentHashMap.clear();
    }

    @Deprecated
    public DingTalkRobot getRobot() {
        return (DingTalkRobot) talkConcurrentHashMap.get(AppType.rotot);
    }

    public DingTalkRobot getRobot(String name) {
        //同一个线程,返回出去后是同一个实例;所以设置值后立即使用。
        DingTalkRobot dingTalk = (DingTalkRobot) talkConcurrentHashMap.get(AppType.rotot);
        // The name is stored for the calling thread only, on the single shared robot instance.
        dingTalk.setDingTalkName(name);
        return dingTalk;
    }

    public void reloadDingTalk() {
        initDingTalk();
    }

    public DingTalkManager(final List<DingTalk> dingTalkList) {
        this.dingTalkList = dingTalkList;
    }
}
