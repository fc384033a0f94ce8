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


    // Maps each enum class to its constants keyed by the annotated field's toString(). A class
    // without the annotated field caches an empty map, so it is scanned only once.
    private static final Map<Class<? extends IBaseEnum>, Map<String, IBaseEnum>> ENUM_MAP = new ConcurrentHashMap<>();
    // Holds only classes that declare an annotated field. Other classes are rescanned on each
    // writeObject call.
    private static final Map<Class<? extends IBaseEnum>, Field> ENUM_FIELD_MAP = new ConcurrentHashMap<>();


    @SneakyThrows
    public static IBaseEnum getFieldCache(Class<? extends IBaseEnum> findPropertyType, String findKey) {
        // After the first lookup for a class, answers come only from this cache.
        final Map<String, ? extends IBaseEnum> cachedMap = ENUM_MAP.get(findPropertyType);
        if (cachedMap != null) {
            return cachedMap.get(findKey);
        }
        final Map<String, IBaseEnum> tempMap = new ConcurrentHashMap<>();
        // Only the first declared field carrying @IBaseEnumJson is used.
        final Optional<Field> tempField = Arrays.stream(findPropertyType.getDeclaredFields()).filter(f -> f.isAnnotationPresent(IBaseEnumJson.class)).findFirst();
        if (tempField.isPresent()) {
            final Field field = tempField.get();
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            // findPropertyType must be an enum class and the field value non-null. When two
            // constants share a value, the later one wins.
            for (Object enumConstant : findPropertyType.getEnumConstants()) {
                if (enumConstant instanceof IBaseEnum) {
                    final Object fieldValue = field.get(enumConstant);
                    tempMap.put(fieldValue.toString(), (IBaseEnum) enumConstant);
                }
            }
        }
        // Concurrent first lookups can both build the map, but they produce equal contents, so
        // whichever put lands last gives the same answers.
        ENUM_MAP.put(findPropertyType, tempMap);
        return tempMap.get(findKey);
    }

    @SneakyThrows
    public static <T extends IBaseEnum> Object writeObject(T value) {
        final Class<? extends IBaseEnum> findPropertyType = value.getClass();
        Field field = ENUM_FIELD_MAP.get(findPropertyType);
        if (field != null) {
            return field.get(value);
        }
        final Optional<Field> tempField = Arrays.stream(findPropertyType.getDeclaredFields()).filter(f -> f.isAnnotationPresent(IBaseEnumJson.class)).findFirst();
        if (tempField.isPresent()) {
            field = tempField.get();
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            ENUM_FIELD_MAP.put(findPropertyType, field);
            return field.get(value);
        }
        // With no annotated field, the result falls back to getValue().
        return value.getValue();
    }

    private EnumUtils() {

    }

}
