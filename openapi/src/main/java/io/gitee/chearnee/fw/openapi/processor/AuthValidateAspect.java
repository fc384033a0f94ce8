/*
 * Runs before each method of a class annotated @RestController or @Controller. With an
 * OpenApiContext on the thread, PreProcessor picks authorization parameters out of the non-null
 * arguments and checks them; when none are found, nothing is checked.
 */
package io.gitee.chearnee.fw.openapi.processor;

import io.gitee.chearnee.fw.openapi.constant.OpenApiContext;
import io.gitee.chearnee.fw.openapi.constant.OpenApiContextHolder;
import io.gitee.chearnee.fw.openapi.model.AuthParam;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.stereotype.Component;

/**
 * controller 方法执行前, 验证其参数中 @AuthValidate 属性的值是当前应用被授权的资源
 */
@Aspect
@Component
@AllArgsConstructor
public class AuthValidateAspect {

    private final PreProcessor preProcessor;

    @Before("@within(org.springframework.web.bind.annotation.RestController) || @within(org.springframework.stereotype.Controller)")
    public void checkAuthResource(JoinPoint joinPoint) {
        OpenApiContext openApiContext = OpenApiContextHolder.getOpenApiContext();
        if (openApiContext == null) {
            // No context on this thread means no appId to check against, so the call goes through
            // unchecked.
            return;
        }
        List<AuthParam> authParams = preProcessor.getAuthResource(openApiContext.getAppId(),
                Arrays.stream(joinPoint.getArgs()).filter(Objects::nonNull).toArray());
        if (!authParams.isEmpty()) {
            preProcessor.checkAuthResource(authParams);
        }
    }
}
