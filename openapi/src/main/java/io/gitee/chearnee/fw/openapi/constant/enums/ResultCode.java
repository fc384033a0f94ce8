/*
 * Result codes of OpenApi responses, each a number and a Chinese description; 200 and 500 are
 * overall success and failure, and 4001 to 4007 name which request check failed.
 */
package io.gitee.chearnee.fw.openapi.constant.enums;

import lombok.Getter;

/**
 * OpenApi结果码
 */
@Getter
public enum ResultCode {

    SUCCESS(200, "成功"),
    FAILED(500, "操作失败"),
    MISSING_PARAMETER(4001, "缺少参数"),
    PARAMETER_FAILED(4002, "参数错误"),
    SIGN_VERIFICATION_FAILED(4003, "签名验证失败"),
    ACCESS_TOKEN_FAILED(4004, "accessToken无效或已过期"),
    REQUEST_REPEATED(4005, "重复的请求"),
    REQUEST_EXPIRED(4006, "请求已过期"),
    PERMISSION_DENIED(4007, "没有访问该资源的权限");

    private final int value;
    private final String desc;

    ResultCode(final int value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
