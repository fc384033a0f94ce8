/*
 * Lists response outcomes. The no-argument constructor marks SUCCESS as successful and leaves code
 * at 0 and message null. Every other constant is a failure carrying its own code and message.
 */
package io.gitee.chearnee.fw.web.vo;

import io.gitee.chearnee.fw.common.model.IBaseResult;

public enum ResultCode implements IBaseResult {

    SUCCESS,

    SERVICEFAIL(500, "内部服务调用异常"),
    FAILED(500, "操作失败"),
    NOLOGIN(500, "请登录"),
    EXPIRED(500, "登陆已过期"),

    NOPermission(500, "没有权限"),
    VerificationFailed(300, "验签失败"),


    /**
     * This lone semicolon ends the constant list, so new constants go above it.
     */
    ;

    private int code;
    private String message;
    private final boolean success;

    ResultCode() {
        // 成功时使用的
        this.success = true;
    }

    ResultCode(int code, String message) {
        this.code = code;
        this.success = false;
        this.message = message;
    }

    public boolean getSuccess() {
        return success;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
