package io.gitee.chearnee.fw.theadpool.annotation;

import io.gitee.chearnee.fw.theadpool.ThreadPoolTaskConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 基于starter定义的可加线程池执行的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Import({ThreadPoolTaskConfiguration.class})
@Documented
public @interface EnableFWTaskExecutor {
}
