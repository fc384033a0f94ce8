/*
 * Cache behind the OpenApi request checks: a current token per application, the nonce strings
 * already seen, and resource grants looked up by string keys.
 */
package io.gitee.chearnee.fw.openapi.cache;

import io.gitee.chearnee.fw.openapi.business.entity.AuthorizedResources;
import io.gitee.chearnee.fw.openapi.constant.enums.ResourcesTypeEnum;
import io.gitee.chearnee.fw.openapi.model.AuthParam;

import java.util.List;

/**
 * OpenApi缓存: accessToken, 请求随机串与授权资源
 */
public interface ICacheManager {

    /**
     * accessToken 是否为该应用当前有效的 token
     */
    Boolean verifyPassToken(String appId, String accessToken);

    /**
     * 随机串在有效期内已出现过时为 true, 否则记下它并返回 false
     */
    Boolean repeatedRequest(String appId, String nonceStr);

    /**
     * 每个参数一个结果, 资源已授权时为 true
     */
    List<Object> hasAuthResource(List<AuthParam> authParams);

    /**
     * Key for an application's grants of one type; an AuthParam key must match it for the grant to
     * be found.
     */
    String buildAuthResourceKey(String appId, ResourcesTypeEnum resourcesType);

    /**
     * 以新的授权资源替换该应用缓存的授权资源
     */
    void refreshAuthResource(String appId, List<AuthorizedResources> authorizedResources);

    /**
     * Stores accessToken as the application's current token, the one verifyPassToken compares
     * against.
     */
    void saveCacheToken(String appId, String accessToken);
}
