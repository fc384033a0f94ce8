package io.gitee.chearnee.fw.web.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * 缓存工具类
 */
public class CacheUtil {

    /**
     * Entries last only while the key string is strongly reachable elsewhere, so a cached value
     * can disappear and be rebuilt later. Synchronized, since requests call getCache in parallel.
     */
    private static final Map<String, Object> cacheMap = Collections.synchronizedMap(new WeakHashMap<>());

    @SuppressWarnings("unchecked")
    public static <V> V getCache(String key, Supplier<V> valueSupplier){
        Object value = cacheMap.get(key);
        if (value == null){
            // A null result is stored but reads back as a miss, so the supplier runs again on
            // every call for that key.
            value = valueSupplier.get();
            cacheMap.put(key,value);
            return (V) value;
        }
        return (V) cacheMap.get(key);
    }

    /**
     * The key supplier runs on every call. Only the value supplier is deferred to a miss.
     */
    public static <V> V getCache( Supplier<String> keySupplier,Supplier<V> valueSupplier){
        return getCache(keySupplier.get(),valueSupplier);
    }


    private CacheUtil() {

    }
}
