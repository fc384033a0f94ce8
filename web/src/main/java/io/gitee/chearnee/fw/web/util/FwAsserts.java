/*
 * Extends Spring's Assert, so callers get its checks plus shortcuts that always throw. Each
 * top-level method raises an ApiException built from a message, a ResultCode, or both. The nested
 * ServiceApi raises InternalServiceApiException instead.
 */
package io.gitee.chearnee.fw.web.util;

import io.gitee.chearnee.fw.web.exception.ApiException;
import io.gitee.chearnee.fw.web.exception.InternalServiceApiException;
import io.gitee.chearnee.fw.web.vo.ResultCode;

import org.springframework.util.Assert;

public abstract class FwAsserts extends Assert {

    public static void fail(String message) {
        throw new ApiException(message);
    }

    public static void verificationFailed() {
        throw new ApiException(ResultCode.VerificationFailed);
    }

    public static void noLogin() {
        throw new ApiException(ResultCode.NOLOGIN);
    }

    public static void noPermission() {
        throw new ApiException(ResultCode.NOPermission);
    }

    public static void fail(ResultCode resultCode) {
        throw new ApiException(resultCode);
    }

    public static void fail(ResultCode resultCode, String message) {
        throw new ApiException(resultCode, message);
    }


    /**
     * Kept as a separate nested class so its fail(String) can share the name while throwing
     * InternalServiceApiException rather than ApiException.
     */
    public static class ServiceApi {
        public static void fail(String message) {
            throw new InternalServiceApiException(message);
        }
    }

}
