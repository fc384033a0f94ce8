/*
 * Wires the open API module: scans its package, binds OpenApiProperties, scans the business
 * mappers and adds OpenApiInterHandler to Spring MVC.
 */
package io.gitee.chearnee.fw.openapi;

import io.gitee.chearnee.fw.openapi.config.OpenApiProperties;
import io.gitee.chearnee.fw.openapi.filter.OpenApiInterHandler;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * OpenApi模块配置: 扫描本模块, 绑定配置, 注册请求拦截器与业务Mapper
 */
@ComponentScan
@EnableConfigurationProperties(OpenApiProperties.class)
@MapperScan("io.gitee.chearnee.fw.openapi.business.mapper")
public class OpenApiConfiguration implements WebMvcConfigurer {

    @Autowired
    private OpenApiInterHandler openApiInterHandler;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Added with no path patterns, so Spring MVC calls it for every mapped handler; any
        // narrowing is left to the interceptor.
        registry.addInterceptor(openApiInterHandler);
    }
}
