/*
 * Runtime marker on a class or method that the response advice reads to decide whether return
 * values get wrapped.
 */
package io.gitee.chearnee.fw.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 启用响应包装，标记一个类或方法是否需要返回前端数据包装
 */
@Documented
@Target(value = {ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface EnableResponseAdvice {
    
    // When false, values are sent unwrapped; an annotation on the class overrides one on the
    // method.
    boolean enable() default true;
}
