/*
 * Static helpers that always throw an OpenApiException for a result code, using the code's
 * description as the message unless a message is given.
 */
package io.gitee.chearnee.fw.openapi.exception;

import io.gitee.chearnee.fw.openapi.constant.enums.ResultCode;

/**
 * @Description : 断言工具类
 */
public class OpenApiAsserts {

    public static void AssertException(ResultCode resultCode){
        AssertException(resultCode,resultCode.getDesc());
    }

    /**
     * 手动抛异常
     * @param resultCode
     * @param message
     */
    public static void AssertException(ResultCode resultCode,String message){
        throw new OpenApiException(resultCode,message);
    }

}
