/*
 * Serves POST /openapi/token, returning a new token for the calling application inside
 * OpenApiResult. The appId comes from the thread's OpenApiContext, not from the body, so that
 * context must already be set when the method runs; without it getAppId is called on null and
 * throws NullPointerException.
 */
package io.gitee.chearnee.fw.openapi.controller;

import io.gitee.chearnee.fw.openapi.annotation.OpenApiAuth;
import io.gitee.chearnee.fw.openapi.constant.OpenApiContextHolder;
import io.gitee.chearnee.fw.openapi.constant.enums.ResultCode;
import io.gitee.chearnee.fw.openapi.exception.OpenApiAsserts;
import io.gitee.chearnee.fw.openapi.model.TokenRequest;
import io.gitee.chearnee.fw.openapi.model.TokenResponse;
import io.gitee.chearnee.fw.openapi.processor.OpenApiProcessor;
import io.gitee.chearnee.fw.openapi.result.OpenApiResult;
import io.gitee.chearnee.fw.web.annotation.EnableResponseAdvice;

import lombok.AllArgsConstructor;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 颁发 accessToken, 请求须签名但不需要 token
 */
@RestController
@AllArgsConstructor
@EnableResponseAdvice(enable = false)
public class OpenApiTokenController {

    private final OpenApiProcessor openApiProcessor;

    @OpenApiAuth(ignoreAccessTokenAuth = true)
    @PostMapping("/openapi/token")
    public OpenApiResult<TokenResponse> token(@RequestBody TokenRequest tokenRequest) {
        // Only a missing grantType is checked; any non-null value is accepted and not used further
        // here.
        if (tokenRequest.getGrantType() == null) {
            OpenApiAsserts.AssertException(ResultCode.PARAMETER_FAILED, "grantType不正确");
        }
        return OpenApiResult.success(openApiProcessor.refreshToken(OpenApiContextHolder.getOpenApiContext().getAppId()));
    }
}
