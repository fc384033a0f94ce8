package io.gitee.chearnee.fw.openapi.filter;

import io.gitee.chearnee.fw.openapi.annotation.OpenApiAuth;
import io.gitee.chearnee.fw.openapi.processor.PreProcessor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description : Api接口请求拦截器
 */
@Component
@AllArgsConstructor
public class OpenApiInterHandler implements HandlerInterceptor {

    private final PreProcessor preProcessor;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        OpenApiHttpServletRequestWrapped openapirequest = null;
        if (!(request instanceof OpenApiHttpServletRequestWrapped)){
            openapirequest = new OpenApiHttpServletRequestWrapped(request);
        }else{
            openapirequest = (OpenApiHttpServletRequestWrapped)request;
        }

        //根据OpenApiAuth注解判断是否跳过认证
        if (handler instanceof HandlerMethod){
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            //请求方法控制优先
            OpenApiAuth authHeader = handlerMethod.getMethodAnnotation(OpenApiAuth.class);
            if (authHeader == null){
                //controller控制
                authHeader = handlerMethod.getBeanType().getAnnotation(OpenApiAuth.class);
            }
            if (authHeader != null && authHeader.ignoreAuth()){
                return HandlerInterceptor.super.preHandle(openapirequest, response, handler);
            }
        }

        //校验请求头中数据
        preProcessor.checkHeaders(openapirequest);
        //验证请求是否重复
        preProcessor.checkRepeatRequest(openapirequest);
        //验证请求是否过期
        preProcessor.expiredRequest(openapirequest);
        //验证签名
        preProcessor.checkSignature(openapirequest);

        //验证AccessToken
        if (Boolean.TRUE.equals(preProcessor.preAccessTokenHandler(handler))){
            preProcessor.checkAccessToken(openapirequest);
        }

        return HandlerInterceptor.super.preHandle(openapirequest, response, handler);
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        HandlerInterceptor.super.postHandle(request, response, handler, modelAndView);
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        HandlerInterceptor.super.afterCompletion(request, response, handler, ex);
    }

}
