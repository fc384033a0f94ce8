/*
 * Reissues an application's access token and reloads its authorized resources. refreshToken builds
 * a token from the appId and appKey and stores it with its expiry time through BusinessManager. It
 * then refreshes the resource cache, caches the new token, and returns the token together with its
 * lifetime in seconds.
 */
package io.gitee.chearnee.fw.openapi.processor;

import io.gitee.chearnee.fw.openapi.business.BusinessManager;
import io.gitee.chearnee.fw.openapi.business.entity.Application;
import io.gitee.chearnee.fw.openapi.business.entity.AuthorizedResources;
import io.gitee.chearnee.fw.openapi.cache.ICacheManager;
import io.gitee.chearnee.fw.openapi.config.OpenApiProperties;
import io.gitee.chearnee.fw.openapi.model.TokenResponse;
import io.gitee.chearnee.fw.openapi.utils.TokenUtil;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class OpenApiProcessor {

    private final BusinessManager businessManager;
    private final ICacheManager iCacheManager;
    private final OpenApiProperties openApiProperties;
    private final TokenUtil tokenUtil;

    /**
     * 刷新重新颁发token
     * @param appId
     * @return
     */
    public TokenResponse refreshToken(String appId){
        Application application = businessManager.getApplicationByAppid(appId);
        String accessToken = tokenUtil.produceToken(application.getAppId(), application.getAppKey());
        // With a two-hour timeout, expiredIn is 7200, the stored expiry is now plus 7200 seconds,
        // and the response reports the same 7200.
        long expiredIn = openApiProperties.getTokenExpirationTimeOut().getSeconds();
        LocalDateTime expiredTime = LocalDateTime.now().plusSeconds(expiredIn);
        businessManager.updateApplicationTokenByAppId(application.getAppId(),accessToken,expiredTime);

        //重新颁发token后，资源也要重新刷新
        refreshAuthResource(appId);

        iCacheManager.saveCacheToken(appId,accessToken);
        return new TokenResponse(accessToken,expiredIn);
    }

    /**
     * 刷新Auth资源
     * @param appId
     */
    public void refreshAuthResource(String appId){
        List<AuthorizedResources> authorizedResources = businessManager.listAuthorizedResources(appId);
        // An empty resource list leaves the cached resources untouched instead of replacing them.
        if (!authorizedResources.isEmpty()){
            iCacheManager.refreshAuthResource(appId,authorizedResources);
        }
    }
}
