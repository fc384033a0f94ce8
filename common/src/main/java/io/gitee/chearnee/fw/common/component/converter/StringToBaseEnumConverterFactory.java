/*
 * Lets Spring turn request strings into IBaseEnum constants. The factory hands out one converter
 * per target type. Each converter first looks the text up by the @IBaseEnumJson field value
 * through EnumUtils, then falls back to comparing getValue().toString().
 */
package io.gitee.chearnee.fw.common.component.converter;

import io.gitee.chearnee.fw.common.model.IBaseEnum;
import io.gitee.chearnee.fw.common.utils.EnumUtils;

import java.util.Arrays;
import java.util.Iterator;

import org.springframework.core.convert.converter.Converter;
import org.springframework.core.convert.converter.ConverterFactory;
import org.springframework.lang.Nullable;
import org.springframework.util.StringUtils;

/**
 * 注册String转换IBaseEnum枚举的转换方法
 */
public final class StringToBaseEnumConverterFactory implements ConverterFactory<String, IBaseEnum<?>> {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public <T extends IBaseEnum<?>> Converter<String, T> getConverter(Class<T> targetType) {
        return new StringToBaseEnum(targetType);
    }


    private static class StringToBaseEnum<T extends IBaseEnum<?>> implements Converter<String, T> {

        private final Class<T> enumType;

        StringToBaseEnum(Class<T> enumType) {
            this.enumType = enumType;
        }

        @SuppressWarnings("unchecked")
        @Override
        @Nullable
        public T convert(String source) {
            // Null, empty and whitespace-only input becomes null before any lookup, so a null key
            // never reaches the ConcurrentHashMap lookups, which reject null keys.
            if (!StringUtils.hasText(source)) {
                return null;
            }
            final IBaseEnum<?> fieldCache = EnumUtils.getFieldCache(this.enumType, source);
            if (fieldCache != null) {
                return (T) fieldCache;
            }
            // This fallback runs when the type has no annotated field or no field value matched.
            // The comparison is exact and case-sensitive: for a constant whose getValue() is 1,
            // only the text "1" matches. enumType must be an enum class here.
            final Iterator<T> iterator = Arrays.stream(this.enumType.getEnumConstants()).iterator();
            while (iterator.hasNext()) {
                T next = iterator.next();
                if (next.getValue().toString().equals(source)) {
                    return next;
                }
            }
            return null;
        }

    }

}
