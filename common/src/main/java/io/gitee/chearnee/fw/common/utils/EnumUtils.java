/*
 * Reflection helpers that map IBaseEnum constants to and from the value of their @IBaseEnumJson
 * field, caching results per enum class. Only the first annotated field found among the declared
 * fields is used. Without such a field, writeObject falls back to getValue().
 */
package io.gitee.chearnee.fw.common.utils;

import io.gitee.chearnee.fw.common.annotation.IBaseEnumJson;
import io.gitee.chearnee.fw.common.model.IBaseEnum;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EnumUtils {


    // Maps each enum class to a table from field-value text to constant. An enum with no annotated
    // field gets an empty map, so every later lookup for it returns null at once.
    private static final Map<Class<? extends IBaseEnum>, Map<String, IBaseEnum>> ENUM_MAP = new ConcurrentHashMap<>();
    private static final Map<Class<? extends IBaseEnum>, Field> ENUM_FIELD_MAP = new ConcurrentHashMap<>();


    @SneakyThrows
    public static IBaseEnum getFieldCache(Class<? extends IBaseEnum> enumType, String key) {
        // Two threads may both miss and build the map. The maps they build are equal, so the later
        // put only replaces the earlier one.
        final Map<String, ? extends IBaseEnum> cachedMap = ENUM_MAP.get(enumType);
        if (cachedMap != null) {
            return cachedMap.get(key);
        }
        final Map<String, IBaseEnum> valueMap = new ConcurrentHashMap<>();
        final Optional<Field> annotatedField = Arrays.stream(enumType.getDeclaredFields()).filter(f -> f.isAnnotationPresent(IBaseEnumJson.class)).findFirst();
        if (annotatedField.isPresent()) {
            final Field field = annotatedField.get();
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            // enumType must be an enum class and the field value non-null. When two
            // constants share a value, the later one wins.
            for (Object enumConstant : enumType.getEnumConstants()) {
                if (enumConstant instanceof IBaseEnum) {
                    final Object fieldValue = field.get(enumConstant);
                    // Keys are toString() forms: an Integer field holding 1 is found by the text
                    // "1".
                    valueMap.put(fieldValue.toString(), (IBaseEnum) enumConstant);
                }
            }
        }
        ENUM_MAP.put(enumType, valueMap);
        return valueMap.get(key);
    }

    @SneakyThrows
    public static <T extends IBaseEnum> Object writeObject(T value) {
        final Class<? extends IBaseEnum> enumType = value.getClass();
        Field field = ENUM_FIELD_MAP.get(enumType);
        if (field != null) {
            return field.get(value);
        }
        // Only hits are cached. A type with no annotated field repeats this scan on every call and
        // serializes as getValue().
        final Optional<Field> annotatedField = Arrays.stream(enumType.getDeclaredFields()).filter(f -> f.isAnnotationPresent(IBaseEnumJson.class)).findFirst();
        if (annotatedField.isPresent()) {
            field = annotatedField.get();
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            ENUM_FIELD_MAP.put(enumType, field);
            return field.get(value);
        }
        return value.getValue();
    }

    private EnumUtils() {

    }

}
