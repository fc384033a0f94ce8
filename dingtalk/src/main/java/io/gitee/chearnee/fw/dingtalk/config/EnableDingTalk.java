package io.gitee.chearnee.fw.dingtalk.config;

import io.gitee.chearnee.fw.dingtalk.DingTalkConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 钉钉消息推送开关, Import依赖。自动进入扫描dingTalk包
 *
 */
@Import({DingTalkConfiguration.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface EnableDingTalk {
}
