/*
 * Keeps the OpenApi cache in process memory. Tokens and nonces expire through hutool TimedCache
 * after the configured durations, while grants never expire and change only through
 * refreshAuthResource. One token is kept per appId, so saving a new one replaces the old.
 */
package io.gitee.chearnee.fw.openapi.cache;

import cn.hutool.cache.impl.TimedCache;

import io.gitee.chearnee.fw.openapi.business.entity.AuthorizedResources;
import io.gitee.chearnee.fw.openapi.config.OpenApiProperties;
import io.gitee.chearnee.fw.openapi.constant.enums.ResourcesTypeEnum;
import io.gitee.chearnee.fw.openapi.model.AuthParam;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * 内存缓存: token 存活 tokenExpirationTimeOut, 随机串存活 requestExpirationTimeOut
 */
@Component
public class MemoryCacheManager implements ICacheManager {

    private final TimedCache<String, String> tokens;
    private final TimedCache<String, Boolean> nonces;
    private final Map<String, Set<String>> authResources = new ConcurrentHashMap<>();

    public MemoryCacheManager(OpenApiProperties openApiProperties) {
        this.tokens = new TimedCache<>(openApiProperties.getTokenExpirationTimeOut().toMillis());
        this.nonces = new TimedCache<>(openApiProperties.getRequestExpirationTimeOut().toMillis());
        // Pruning every requestExpirationTimeOut drops expired nonces, since each request adds a
        // key that is never read again.
        this.nonces.schedulePrune(openApiProperties.getRequestExpirationTimeOut().toMillis());
    }

    @Override
    public Boolean verifyPassToken(String appId, String accessToken) {
        // An absent or expired token reads as null and gives false; passing false keeps this read
        // from extending the token's life.
        return accessToken.equals(tokens.get(appId, false));
    }

    @Override
    public synchronized Boolean repeatedRequest(String appId, String nonceStr) {
        // Example: app a1 and nonce x9 give key a1:x9, so different apps don't share nonces.
        String key = appId + ":" + nonceStr;
        if (nonces.containsKey(key)) {
            return true;
        }
        nonces.put(key, Boolean.TRUE);
        return false;
    }

    @Override
    public List<Object> hasAuthResource(List<AuthParam> authParams) {
        // Results keep the order of authParams; a key with no stored set gives false.
        return authParams.stream()
                .map(param -> authResources.getOrDefault(param.getKey(), Set.of()).contains(param.getValue()))
                .collect(Collectors.toList());
    }

    @Override
    public String buildAuthResourceKey(String appId, ResourcesTypeEnum resourcesType) {
        return "openapi:auth:" + appId + ":" + resourcesType.name();
    }

    @Override
    public void refreshAuthResource(String appId, List<AuthorizedResources> authorizedResources) {
        for (ResourcesTypeEnum resourcesType : ResourcesTypeEnum.values()) {
            // Clears every type first, so a type missing from the new list loses its old grants
            // rather than keeping them.
            authResources.remove(buildAuthResourceKey(appId, resourcesType));
        }
        authResources.putAll(authorizedResources.stream().collect(Collectors.groupingBy(
                resources -> buildAuthResourceKey(appId, resources.getResourcesType()),
                Collectors.mapping(AuthorizedResources::getResourcesValue, Collectors.toSet()))));
    }

    @Override
    public void saveCacheToken(String appId, String accessToken) {
        tokens.put(appId, accessToken);
    }
}
