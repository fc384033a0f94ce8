/*
 * Configures Spring MVC in two places. Request strings such as query parameters are bound to
 * IBaseEnum values and LocalDateTime through the registered converters. Existing Jackson message
 * converters are swapped for one built from the injected builder, so JSON bodies carry that
 * builder's customizations, such as the ones JacksonBaseConfig registers.
 */
package io.gitee.chearnee.fw.web.config;

import io.gitee.chearnee.fw.common.component.converter.StringToBaseEnumConverterFactory;
import io.gitee.chearnee.fw.common.component.converter.StringToLocalDateTimeConverter;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.format.FormatterRegistry;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * @description: mvc配置
 **/
@Configuration
public class MvcBaseConfig implements WebMvcConfigurer {

    /**
     * Optional injection: the field stays null when no such bean exists.
     */
    @Autowired(required = false)
    private Jackson2ObjectMapperBuilder jackson2ObjectMapperBuilder;

    @Override
    public void addFormatters(FormatterRegistry registry) {
        // 枚举类型绑定
        registry.addConverterFactory(new StringToBaseEnumConverterFactory());
        // java8日期类型绑定
        registry.addConverter(new StringToLocalDateTimeConverter());
    }

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // 没有可用的ObjectMapperBuilder时保留默认的Jackson转换器
        if (jackson2ObjectMapperBuilder == null) {
            return;
        }
        // The matches are collected first and removed afterwards, so the list is never modified
        // while it is being streamed.
        List<HttpMessageConverter<?>> jacksonConverters = converters.stream().filter(c -> c instanceof MappingJackson2HttpMessageConverter).collect(Collectors.toList());
        converters.removeAll(jacksonConverters);
        // The new converter is appended at the end, so any earlier converter that can write the
        // same type and media type is still chosen first.
        converters.add(new MappingJackson2HttpMessageConverter(jackson2ObjectMapperBuilder.build()));
    }
}
