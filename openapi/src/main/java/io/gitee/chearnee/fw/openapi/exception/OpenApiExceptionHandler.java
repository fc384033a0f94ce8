/*
 * Turns exceptions thrown while handling a request into an OpenApiResult written as the response
 * body, logging each one at warn level. An OpenApiException keeps its result code through
 * OpenApiResult.fail(e), and any other RuntimeException is reported by its message alone. Highest
 * precedence puts this advice ahead of other controller advice.
 */
package io.gitee.chearnee.fw.openapi.exception;

import io.gitee.chearnee.fw.openapi.OpenApiConfiguration;
import io.gitee.chearnee.fw.openapi.result.OpenApiResult;
import io.gitee.chearnee.fw.web.annotation.EnableResponseAdvice;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description : 异常捕发处理
 */
@Slf4j
@ResponseBody
@ControllerAdvice
@EnableResponseAdvice(enable=false)
@Order(Ordered.HIGHEST_PRECEDENCE)
public class OpenApiExceptionHandler {

    @ExceptionHandler(OpenApiException.class)
    public OpenApiResult openApiException(OpenApiException e){
        log.warn("OpenApiException",e);
        return OpenApiResult.fail(e);
    }

    /**
     * For an OpenApiException, Spring picks the narrower handler above, so this handler only sees
     * other runtime exceptions.
     */
    @ConditionalOnClass(OpenApiConfiguration.class)
    @ExceptionHandler(RuntimeException.class)
    public OpenApiResult commonException(RuntimeException e){
        log.warn("RuntimeException",e);
        return OpenApiResult.fail(e.getMessage());
    }
}
