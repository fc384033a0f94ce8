/*
 * Reads applications and their granted resources through MyBatis-Plus mappers, and writes an
 * application's token and expiry, each keyed by appId.
 */
package io.gitee.chearnee.fw.openapi.business;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;

import io.gitee.chearnee.fw.openapi.business.entity.Application;
import io.gitee.chearnee.fw.openapi.business.entity.AuthorizedResources;
import io.gitee.chearnee.fw.openapi.business.mapper.ApplicationMapper;
import io.gitee.chearnee.fw.openapi.business.mapper.AuthorizedResourcesMapper;
import io.gitee.chearnee.fw.openapi.constant.enums.ResultCode;
import io.gitee.chearnee.fw.openapi.exception.OpenApiAsserts;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Component;

/**
 * 应用与授权资源的数据访问
 */
@Component
@AllArgsConstructor
public class BusinessManager {

    private final ApplicationMapper applicationMapper;
    private final AuthorizedResourcesMapper authorizedResourcesMapper;

    public Application getApplicationByAppid(String appId) {
        // selectOne expects at most one row per appId.
        Application application = applicationMapper.selectOne(Wrappers.<Application>lambdaQuery().eq(Application::getAppId, appId));
        if (application == null) {
            // OpenApiModuleTest sees this as code 4002 with message appId不存在.
            OpenApiAsserts.AssertException(ResultCode.PARAMETER_FAILED, "appId不存在");
        }
        return application;
    }

    public void updateApplicationTokenByAppId(String appId, String token, LocalDateTime tokenExpiredTime) {
        // With a null entity, only the two set columns are written. An unknown appId matches no
        // rows and raises no error.
        applicationMapper.update(null, Wrappers.<Application>lambdaUpdate().eq(Application::getAppId, appId)
                .set(Application::getToken, token).set(Application::getTokenExpiredTime, tokenExpiredTime));
    }

    public List<AuthorizedResources> listAuthorizedResources(String appId) {
        // Every grant of the app, of any resource type; an empty list when it has none.
        return authorizedResourcesMapper.selectList(Wrappers.<AuthorizedResources>lambdaQuery().eq(AuthorizedResources::getAppId, appId));
    }
}
