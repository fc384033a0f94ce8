/*
 * Base for clients of the DingTalk API. A subclass fixes its AppType in the constructor and builds
 * each client through dingTalkClient, which joins the type's path with a business path and passes
 * the name bound to the calling thread by setDingTalkName. Because the name lives in a
 * ThreadLocal, one shared instance can serve different names on different threads. close removes
 * the name, so using the instance in try-with-resources clears it after use.
 */
package io.gitee.chearnee.fw.dingtalk;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.DingTalkClient;
import com.taobao.api.TaobaoResponse;

import io.gitee.chearnee.fw.dingtalk.enums.AppType;
import io.gitee.chearnee.fw.dingtalk.util.DingTalkUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.NamedThreadLocal;

public abstract class DingTalk implements AutoCloseable {

    private static final Logger log = LoggerFactory.getLogger(DingTalk.class);

    /**
     * Holds the name per thread; it stays set until close runs or setDingTalkName is called again
     * on the same thread.
     */
    protected final ThreadLocal<String> dingTalkNameThreadLocal = new NamedThreadLocal<>("dingTalk-name");

    @Autowired
    private DingTalkUtil dingTalkUtil;

    protected AppType appType;

    protected DingTalk(final AppType appType) {
        this.appType = appType;
    }

    public DingTalk setDingTalkName(String dingTalkName) {
        dingTalkNameThreadLocal.set(dingTalkName);
        return this;
    }

    /**
     * 获取钉钉请求客户端,地址由应用类型地址与业务地址拼接而成,并使用当前线程绑定的钉钉名称
     *
     * @param businessUrl 业务地址
     * @return 请求接口的钉钉客户端
     */
    protected DingTalkClient dingTalkClient(AppType appType, String businessUrl) {
        return new DefaultDingTalkClient(dingTalkUtil.buildRequestUrl(appType.getUrl() + businessUrl, null, dingTalkNameThreadLocal.get()));
    }

    /**
     * 获取绑定DingTalkClient，用于发送API请求
     *
     * @param businessUrl 业务地址
     * @return 返回对应的DingTalkClient
     */
    protected abstract DingTalkClient getClient(String businessUrl);

    /**
     * Only logs failures; callers still decide by calling isSuccess on the returned response.
     */
    protected <T extends TaobaoResponse> T sendResponse(T response) {
        if (!response.isSuccess()) {
            log.error("发送钉钉消息失败:errcode:{},errmsg:{}", response.getErrorCode(), response.getMsg());
        }
        return response; //失败时先记录错误码和错误信息,再原样返回
    }

    @Override
    public void close() {
        dingTalkNameThreadLocal.remove();
    }
}
