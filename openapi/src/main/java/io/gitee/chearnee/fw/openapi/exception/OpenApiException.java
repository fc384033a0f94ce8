/*
 * Unchecked exception that carries a ResultCode and its own message, which getMessage returns. An
 * exception built from a message alone defaults to ResultCode.FAILED.
 */
package io.gitee.chearnee.fw.openapi.exception;

import io.gitee.chearnee.fw.openapi.constant.enums.ResultCode;

/**
 * @Description : api异常类
 */
public class OpenApiException extends RuntimeException{

    private final ResultCode resultCode;
    private final String message;

    public OpenApiException(String message){
        this(ResultCode.FAILED,message);
    }

    public OpenApiException(ResultCode resultCode){
        this(resultCode,resultCode.getDesc());
    }

    /**
     * This constructor is package-private, so code outside this package pairs a chosen code with a
     * custom message through OpenApiAsserts.
     */
    OpenApiException(ResultCode resultCode,String message){
        super(message);
        this.message = message;
        this.resultCode = resultCode;
    }

    /**
     * 获取异常结果编码
     * @return
     */
    public ResultCode getResultCode(){
        return this.resultCode;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
