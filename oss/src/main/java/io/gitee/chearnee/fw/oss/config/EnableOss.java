package io.gitee.chearnee.fw.oss.config;

import io.gitee.chearnee.fw.oss.OssCofig;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 启用OSS配置
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Import(OssCofig.class)
public @interface EnableOss {

}
