/*
 * Immutable pair; its key must match buildAuthResourceKey output for a grant to be found.
 */
package io.gitee.chearnee.fw.openapi.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 待验证的授权资源: 缓存键与资源值
 */
@Getter
@AllArgsConstructor
public class AuthParam {

    private String key;

    private String value;
}
