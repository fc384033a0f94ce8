/*
 * Request-scoped OpenApi data: the appId of the calling application.
 */
package io.gitee.chearnee.fw.openapi.constant;

import lombok.Getter;
import lombok.Setter;

/**
 * OpenApi请求上下文
 */
@Getter
@Setter
public class OpenApiContext {

    private String appId;
}
