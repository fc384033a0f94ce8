/*
 * Spring converter that turns request text into LocalDateTime using the shared yyyy-MM-dd HH:mm:ss
 * pattern.
 */
package io.gitee.chearnee.fw.common.component.converter;

import io.gitee.chearnee.fw.common.component.CustomLocalDateTimeSerializer;

import java.time.LocalDateTime;

import org.springframework.core.convert.converter.Converter;
import org.springframework.lang.Nullable;
import org.springframework.util.StringUtils;

/**
 * 注册String转换LocalDateTime的转换方法
 */
public final class StringToLocalDateTimeConverter implements Converter<String, LocalDateTime> {

    @Override
    @Nullable
    public LocalDateTime convert(String source) {
        // Null, empty or whitespace-only input yields null instead of a parse error.
        if (!StringUtils.hasText(source)) {
            return null;
        }
        // Trimming accepts padded input; text that still does not match the pattern throws.
        return LocalDateTime.parse(source.trim(), CustomLocalDateTimeSerializer.FORMATTER);
    }
}
