/*
 * Open API endpoints active only under the openapi profile. Response advice is off, so
 * OpenApiResult is written as returned and not wrapped again.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.openapi.annotation.OpenApiAuth;
import io.gitee.chearnee.fw.openapi.constant.OpenApiContextHolder;
import io.gitee.chearnee.fw.openapi.result.OpenApiResult;
import io.gitee.chearnee.fw.web.annotation.EnableResponseAdvice;

import java.util.Map;

import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开放接口示例, profile openapi 下可用
 */
@Profile("openapi")
@RestController
@RequestMapping("/openapi/demo")
@EnableResponseAdvice(enable = false)
public class OpenApiDemoController {

    @PostMapping("/workers")
    public OpenApiResult<Map<String, String>> workers(@RequestBody WorkerQuery query) {
        // The context holder holds the calling app, as OpenApiModuleTest shows with demo-app.
        // String.valueOf turns a missing userType into "null", since Map.of rejects null values.
        return OpenApiResult.success(Map.of("appId", OpenApiContextHolder.getOpenApiContext().getAppId(),
                "projectId", query.getProjectId(), "userType", String.valueOf(query.getUserType())));
    }

    /**
     * ignoreAuth lets ping answer without appid, signature or token headers.
     */
    @OpenApiAuth(ignoreAuth = true)
    @GetMapping("/ping")
    public OpenApiResult<String> ping() {
        return OpenApiResult.success("pong");
    }
}
