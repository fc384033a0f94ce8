/*
 * Caches the Spring ObjectMapper in a static field on first use, and the lock limits concurrent
 * first calls to one lookup.
 */
package io.gitee.chearnee.fw.socket.base;

import cn.hutool.extra.spring.SpringUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 功能描述：延迟从Spring容器获取ObjectMapper
 */
public class SocketConstant {

    private static ObjectMapper objectMapper = null;
    private static final Object LOCK = new Object();

    public static ObjectMapper getObjectMapper(){
        if (objectMapper != null) {
            return objectMapper;
        }
        synchronized (LOCK) {
            if (objectMapper != null) {
                return objectMapper;
            }
            // If the lookup throws, the field stays null and the next call tries again.
            objectMapper = SpringUtil.getBean(ObjectMapper.class);
            return objectMapper;
        }
    }
    private SocketConstant() {
    }

}
