/*
 * Guards each Spring MVC handler call. Unless the OpenApiAuth on the method, or failing that on
 * its controller, sets ignoreAuth, it runs the PreProcessor checks for required headers, repeated
 * nonce, expiry and signature in that order. It then checks the access token when
 * preAccessTokenHandler asks for it. Each check throws OpenApiException on failure, which stops
 * the request before the handler runs and leaves the exception handler to build the response. The
 * post and after hooks only delegate to the interface defaults.
 */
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
        OpenApiHttpServletRequestWrapped openApiRequest;
        // Wraps the request here when the filter has not already done so, so the checks below
        // always receive the wrapper type.
        if (!(request instanceof OpenApiHttpServletRequestWrapped)){
            openApiRequest = new OpenApiHttpServletRequestWrapped(request);
        }else{
            openApiRequest = (OpenApiHttpServletRequestWrapped)request;
        }

        //根据OpenApiAuth注解判断是否跳过认证
        if (handler instanceof HandlerMethod){
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            //请求方法控制优先
            OpenApiAuth openApiAuth = handlerMethod.getMethodAnnotation(OpenApiAuth.class);
            if (openApiAuth == null){
                //controller控制
                openApiAuth = handlerMethod.getBeanType().getAnnotation(OpenApiAuth.class);
            }
            // A method annotation wins even when its ignoreAuth is false, in which case the
            // controller's annotation is not consulted.
            if (openApiAuth != null && openApiAuth.ignoreAuth()){
                return HandlerInterceptor.super.preHandle(openApiRequest, response, handler);
            }
        }

        //校验请求头中数据
        preProcessor.checkHeaders(openApiRequest);
        //验证请求是否重复
        preProcessor.checkRepeatRequest(openApiRequest);
        //验证请求是否过期
        preProcessor.expiredRequest(openApiRequest);
        //验证签名
        preProcessor.checkSignature(openApiRequest);

        //验证AccessToken
        if (Boolean.TRUE.equals(preProcessor.preAccessTokenHandler(handler))){
            preProcessor.checkAccessToken(openApiRequest);
        }

        return HandlerInterceptor.super.preHandle(openApiRequest, response, handler);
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
