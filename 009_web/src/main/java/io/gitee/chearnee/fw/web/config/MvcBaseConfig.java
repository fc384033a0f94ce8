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

@Configuration
public class MvcBaseConfig implements WebMvcConfigurer {

    @Autowired
    private Jackson2ObjectMapperBuilder jackson2ObjectMapperBuilder;

    // 注册字符串到枚举及 LocalDateTime 的转换器
    @Override
    public void addFormatters(FormatterRegistry registry) {
        registry.addConverterFactory(new StringToBaseEnumConverterFactory());
        registry.addConverter(new StringToLocalDateTimeConverter());
    }

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Every existing Jackson converter is dropped so that only the one built from the
        // customized builder handles JSON.
        List<HttpMessageConverter<?>> collect = converters.stream().filter(MappingJackson2HttpMessageConverter.class::isInstance)
                .collect(Collectors.toList());
        converters.removeAll(collect);
        // Appended at the end, so converters earlier in the list, such as the String one, keep
        // priority for types they accept.
        converters.add(new MappingJackson2HttpMessageConverter(jackson2ObjectMapperBuilder.build()));

    }
}
