/*
 * Runs once per request before Spring MVC dispatch. It wraps the request in
 * OpenApiHttpServletRequestWrapped so the request parameters stay available to later steps, logs
 * the headers and body, and then sets up the OpenApiContext through PreProcessor around the rest
 * of the chain. OpenApiInterHandler later reuses the same wrapper for its checks.
 */
package io.gitee.chearnee.fw.openapi.filter;

import io.gitee.chearnee.fw.openapi.constant.enums.HeadersEnum;
import io.gitee.chearnee.fw.openapi.processor.PreProcessor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * @Description :  Api接口请求过滤器
 */
@Slf4j
@Order(-1)
@Component
@AllArgsConstructor
public class OpenApiFilter extends OncePerRequestFilter {

    private final PreProcessor preProcessor;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        //保存请求参数，方便后面使用
        OpenApiHttpServletRequestWrapped requestWrapped;
        if (!(request instanceof OpenApiHttpServletRequestWrapped)){
            requestWrapped = new OpenApiHttpServletRequestWrapped(request);
        }else{
            requestWrapped = (OpenApiHttpServletRequestWrapped)request;
        }

        //打印请求日志
        if (!request.getRequestURI().contains("checkDeath")){
            // Requests whose URI contains checkDeath are not logged. The authorization header is
            // removed from the logged copy by a case-insensitive name match, so any spelling of
            // its case is dropped.
            Map<String, String> logHeaders = getRequestHeader(requestWrapped);
            //不记录accessToken
            logHeaders.keySet().removeIf(HeadersEnum.AUTHORIZATION.getValue()::equalsIgnoreCase);
            log.info("请求数据:header:{},body:{}",logHeaders,requestWrapped.getRequestParams());
        }

        //初始化上下文数据
        preProcessor.initContext(requestWrapped);
        // disposeContext runs in finally, so the context set by initContext is cleared even when
        // the chain throws.
        try {
            filterChain.doFilter(requestWrapped,response);
        } finally {
            //清除上下文
            preProcessor.disposeContext();
        }
    }

    /**
     * Copies every header into a map keyed by name. For a header sent several times only the first
     * value is kept, because getHeader returns the first value.
     */
    public Map<String, String> getRequestHeader(HttpServletRequest request){
        Map<String,String> ret = new HashMap<>();
        Enumeration<String> headerNames = request.getHeaderNames();
        while(headerNames.hasMoreElements()){
            String headerName = headerNames.nextElement();
            ret.put(headerName,request.getHeader(headerName));
        }
        return ret;
    }

}
