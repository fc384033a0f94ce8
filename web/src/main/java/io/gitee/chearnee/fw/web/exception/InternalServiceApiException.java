/*
 * ApiException subtype whose public constructors always use ResultCode.SERVICEFAIL; the exception
 * handler answers it with HTTP 500.
 */
package io.gitee.chearnee.fw.web.exception;

import io.gitee.chearnee.fw.web.vo.ResultCode;

public class InternalServiceApiException extends ApiException {
    public InternalServiceApiException() {
        this(ResultCode.SERVICEFAIL);
    }

    public InternalServiceApiException(String message) {
        this(ResultCode.SERVICEFAIL, message);
    }

    /**
     * Package-private, so other result codes can only be set from within this package.
     */
    InternalServiceApiException(ResultCode resultCode) {
        super(resultCode);
    }

    InternalServiceApiException(ResultCode resultCode, String message) {
        super(resultCode, message);
    }
}
