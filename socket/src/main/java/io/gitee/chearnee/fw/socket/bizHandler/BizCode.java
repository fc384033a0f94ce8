package io.gitee.chearnee.fw.socket.bizHandler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能描述：业务处理标准
 */
@Retention(RetentionPolicy.RUNTIME)
//可使用在类上
@Target({ElementType.TYPE})
@Documented
public @interface BizCode {

    /**
     * 功能描述: 业务处理标准
     */
    String value();
}
