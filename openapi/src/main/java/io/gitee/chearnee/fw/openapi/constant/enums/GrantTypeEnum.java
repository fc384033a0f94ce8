/*
 * Token grant types; each exposes its request string as the IBaseEnum value, and only
 * client_credentials exists.
 */
package io.gitee.chearnee.fw.openapi.constant.enums;

import io.gitee.chearnee.fw.common.model.IBaseEnum;

import lombok.Getter;

/**
 * token 授权方式
 */
@Getter
public enum GrantTypeEnum implements IBaseEnum<String> {

    CLIENT_CREDENTIALS("client_credentials");

    private final String value;

    GrantTypeEnum(final String value) {
        this.value = value;
    }
}
