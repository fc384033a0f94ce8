/*
 * Header names of an OpenApi request; the first four make up the default required list in
 * OpenApiProperties.
 */
package io.gitee.chearnee.fw.openapi.constant.enums;

import lombok.Getter;

/**
 * OpenApi请求头, value 为请求头名, 也是签名文本中的键
 */
@Getter
public enum HeadersEnum {

    APPID("appid"),
    TIMESTAMP("timestamp"),
    NONCE_STRING("noncestr"),
    SIGNATURE("signature"),
    AUTHORIZATION("authorization"),
    APP_KEY("appkey");

    private final String value;

    HeadersEnum(final String value) {
        this.value = value;
    }
}
