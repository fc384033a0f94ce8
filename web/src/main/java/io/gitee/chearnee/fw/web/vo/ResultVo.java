/*
 * Wraps a response payload with the code and success flag copied from a ResultCode, plus a
 * separate message. The static factories choose the ResultCode, and Lombok supplies getters,
 * setters and a no-argument constructor.
 */
package io.gitee.chearnee.fw.web.vo;

import io.gitee.chearnee.fw.common.model.IBaseResult;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ResultVo<T> implements IBaseResult {

    /**
     * 操作结果的状态
     */
    private int code;
    /**
     * 响应是否成功
     */
    private boolean success;
    /**
     * 消息返回
     */
    private String message;
    /**
     * 返回数据
     */
    private T data;

    /**
     * The message comes from the argument, not from resultCode, so fail(ResultCode, String) can
     * replace the constant's own text.
     */
    private ResultVo(ResultCode resultCode, T data, String message) {
        this.code = resultCode.getCode();
        this.success = resultCode.getSuccess();
        this.message = message;
        this.data = data;
    }

    private ResultVo(ResultCode resultCode, T data) {
        this(resultCode, data, null);
    }

    /**
     * The result has code 0, because SUCCESS sets no code, and a null message.
     */
    public static <T> ResultVo<T> success(T data) {
        return new ResultVo<T>(ResultCode.SUCCESS, data);
    }

    /**
     * Uses FAILED's code 500 and success false, but the caller's text instead of its message.
     */
    public static <T> ResultVo<T> fail(String message) {
        return new ResultVo<T>(ResultCode.FAILED, null, message);
    }

    public static <T> ResultVo<T> fail(ResultCode resultCode) {
        return new ResultVo<T>(resultCode, null, resultCode.getMessage());
    }

    public static <T> ResultVo<T> fail(ResultCode resultCode, String message) {
        return new ResultVo<T>(resultCode, null, message);
    }

}
