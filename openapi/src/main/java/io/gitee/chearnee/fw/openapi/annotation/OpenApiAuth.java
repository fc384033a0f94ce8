package io.gitee.chearnee.fw.openapi.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * OpenApi认证控制, 方法上的优先于 controller 上的
 */
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface OpenApiAuth {

    /**
     * 跳过全部认证
     */
    boolean ignoreAuth() default false;

    /**
     * 只跳过 accessToken 认证
     */
    boolean ignoreAccessTokenAuth() default false;
}
