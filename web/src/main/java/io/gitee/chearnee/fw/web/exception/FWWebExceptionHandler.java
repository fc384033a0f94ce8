/*
 * Advises REST controllers in two ways. Exception handlers turn thrown exceptions into ResultVo
 * failure bodies. supports and beforeBodyWrite wrap ordinary return values into ResultVo.success
 * before they are written. supports skips methods whose declared type is already ResultVo, and
 * methods switched off through EnableResponseAdvice. beforeBodyWrite turns IPage results into
 * ResultPage and String results into JSON text that is already wrapped.
 */
package io.gitee.chearnee.fw.web.exception;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.gitee.chearnee.fw.web.annotation.EnableResponseAdvice;
import io.gitee.chearnee.fw.web.page.ResultPage;
import io.gitee.chearnee.fw.web.vo.ResultVo;

import java.lang.reflect.ParameterizedType;

import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.NoHandlerFoundException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@RestControllerAdvice
public class FWWebExceptionHandler implements ResponseBodyAdvice<Object> {
    private static final Logger log = LoggerFactory.getLogger(FWWebExceptionHandler.class);

    /**
     * Used only to serialize wrapped String results into JSON text.
     */
    @Autowired
    private ObjectMapper objectMapper;


    /**
     * 统一的全局异常处理
     */
    @ExceptionHandler(value = ApiException.class)
    //异常也做完美的包装，返回到页面
    public ResultVo<Void> handle(ApiException e) {
        // Keeps the exception's own result code; the other handlers pass only a message.
        return ResultVo.fail(e.getResultCode(), e.getMessage());
    }

    /**
     * Spring picks the closest matching exception type, so this handler wins over the ApiException
     * one for this subtype and responds with HTTP 500.
     */
    @ExceptionHandler(value = InternalServiceApiException.class)
    @ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR)
        //异常也做完美的包装，返回到页面
    public ResultVo<Void> serviceHandle(InternalServiceApiException e) {
        return ResultVo.fail(e.getMessage());
    }

    @ExceptionHandler({ConstraintViolationException.class})
    public ResultVo<Void> exceptionHandler(ConstraintViolationException e) {
        return ResultVo.fail(e.getMessage());
    }

    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    public ResultVo<Void> methodArgumentNotValidExceptionHandler(MethodArgumentNotValidException e) {
        // Only the first validation error's message is returned; get(0) requires the list to be
        // non-empty.
        ObjectError objectError = e.getBindingResult().getAllErrors().get(0);
        return ResultVo.fail(objectError.getDefaultMessage());
    }

    @ExceptionHandler(BindException.class)
    public ResultVo<Void> bindExceptionHandler(BindException e) {
        // The same first-error rule applies to binding failures.
        ObjectError objectError = e.getBindingResult().getAllErrors().get(0);
        return ResultVo.fail(objectError.getDefaultMessage());
    }

    @ExceptionHandler(NoHandlerFoundException.class)
    public ResultVo<Void> noHandlerFoundExceptionHandler(NoHandlerFoundException e) {
        return ResultVo.fail(e.getMessage());
    }

    /**
     * Catch-all for exceptions no more specific handler matches. It logs the full stack trace,
     * hides the detail behind a generic message and keeps the default status.
     */
    @ExceptionHandler(Exception.class)
    public ResultVo<Void> exceptionExceptionHandler(Exception e) {
        log.error(e.toString(), e);
        return ResultVo.fail("服务器内部错误");
    }


    /**
     * 判断返回值是否需要包装为 ResultVo
     *
     * @param methodParameter // 要返回的参数
     * @param aClass          // 系统的 HttpMessageConverter
     * @return 已是 ResultVo 或被注解关闭时为 false
     */
    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> aClass) {
        // Covers a raw ResultVo return type.
        if (methodParameter.getGenericParameterType().equals(ResultVo.class)) {
            return false;
        }
        // Covers ResultVo<...> declarations such as the ResultVo<Void> of the handlers above, so
        // their bodies are not wrapped a second time.
        if (methodParameter.getGenericParameterType() instanceof ParameterizedType &&
                ((ParameterizedType) methodParameter.getGenericParameterType()).getRawType().equals(ResultVo.class)) {
            return false;
        }
        // The method annotation is consulted only if the class has none; e.g. class enable=false
        // plus method enable=true leaves the value unwrapped.
        EnableResponseAdvice enableResponseAdvice = methodParameter.getDeclaringClass().getAnnotation(EnableResponseAdvice.class);
        if (null == enableResponseAdvice) {
            enableResponseAdvice = methodParameter.getMethodAnnotation(EnableResponseAdvice.class);
        }
        // With no annotation at all, wrapping is on by default.
        return null == enableResponseAdvice || enableResponseAdvice.enable();
    }

    @Override
    public Object beforeBodyWrite(Object o, MethodParameter methodParameter, MediaType mediaType, Class<? extends HttpMessageConverter<?>> aClass, ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse) {
        // The converter chosen for a String return type writes only Strings, so the wrapper is
        // serialized to JSON text here and the content type is set to JSON.
        if (methodParameter.getGenericParameterType().equals(String.class)) {
            String json;

            try {
                json = objectMapper.writeValueAsString(ResultVo.success(o));
            } catch (JsonProcessingException e) {
                return ResultVo.fail("转换失败");
            }
            serverHttpResponse.getHeaders().setContentType(MediaType.APPLICATION_JSON);

            return json;
        }
        // Page results are reshaped into ResultPage, holding totals and records, before wrapping.
        if (o instanceof IPage) {
            return ResultVo.success(ResultPage.restPage((IPage<?>) o));
        }
        return ResultVo.success(o);
    }
}
