/*
 * Wraps an API response as an integer code, a message and a typed payload. Instances come from the
 * static success and fail factories, which take the code from a ResultCode. getSuccess then
 * reports success by comparing the stored code with the SUCCESS value.
 */
package io.gitee.chearnee.fw.openapi.result;

import io.gitee.chearnee.fw.openapi.constant.enums.ResultCode;
import io.gitee.chearnee.fw.openapi.exception.OpenApiException;

/**
 * OpenApi 统一返回结果对象
 */
public class OpenApiResult<T> {

    private int code;

    private String msg;

    private T data;

    /**
     * Stores only the numeric value of the ResultCode, so the enum itself is not kept.
     */
    private OpenApiResult(ResultCode resultCode, T data, String message) {
        this.code = resultCode.getValue();
        this.msg = message;
        this.data = data;
    }

    private OpenApiResult(ResultCode resultCode, T data) {
        this(resultCode, data, null);
    }

    /**
     * The message stays null on success.
     */
    public static <T> OpenApiResult<T> success(T data) {
        return new OpenApiResult<>(ResultCode.SUCCESS, data);
    }

    public static <T> OpenApiResult<T> fail(String message) {
        return new OpenApiResult<>(ResultCode.FAILED, null, message);
    }

    public static <T> OpenApiResult<T> fail(OpenApiException openApiException) {
        return fail(openApiException.getResultCode(), openApiException.getMessage());
    }

    /**
     * Falls back to the code's own description as the message.
     */
    public static <T> OpenApiResult<T> fail(ResultCode resultCode) {
        return fail(resultCode, resultCode.getDesc());
    }

    public static <T> OpenApiResult<T> fail(ResultCode resultCode, String message) {
        return new OpenApiResult<>(resultCode, null, message);
    }

    /**
     * Derived from the stored code, so a later setCode also changes the outcome.
     */
    public boolean getSuccess() {
        return this.code == ResultCode.SUCCESS.getValue();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setData(final T data) {
        this.data = data;
    }

    public OpenApiResult() {
    }
}
