/*
 * Unchecked exception that carries a ResultCode with its message; the one-argument constructors
 * delegate to the two-argument one, defaulting the code to FAILED or the message to the code's
 * own.
 */
package io.gitee.chearnee.fw.web.exception;

import io.gitee.chearnee.fw.web.vo.ResultCode;

/**
 * 业务异常,携带返回给前端的结果码
 */
public class ApiException extends RuntimeException {

    private final ResultCode resultCode;

    public ApiException(String message) {
        this(ResultCode.FAILED, message);
    }

    public ApiException(ResultCode resultCode) {
        this(resultCode, resultCode.getMessage());
    }

    public ApiException(ResultCode resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
