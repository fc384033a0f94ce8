/*
 * Performs the request checks used by OpenApiInterHandler and the context setup used by
 * OpenApiFilter, reading headers from the wrapped request. The check methods report failure only
 * by throwing OpenApiException with a ResultCode. Replay, token and resource checks ask
 * ICacheManager. The signature check fetches the appKey from BusinessManager. The configured
 * header list and the time limits come from OpenApiProperties. It also turns fields marked
 * AuthValidate on handler arguments into AuthParam cache keys and verifies those keys against the
 * cached resources.
 */
package io.gitee.chearnee.fw.openapi.processor;

import cn.hutool.crypto.SecureUtil;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;

import io.gitee.chearnee.fw.openapi.annotation.AuthValidate;
import io.gitee.chearnee.fw.openapi.annotation.OpenApiAuth;
import io.gitee.chearnee.fw.openapi.business.BusinessManager;
import io.gitee.chearnee.fw.openapi.business.entity.Application;
import io.gitee.chearnee.fw.openapi.cache.ICacheManager;
import io.gitee.chearnee.fw.openapi.config.OpenApiProperties;
import io.gitee.chearnee.fw.openapi.constant.OpenApiContext;
import io.gitee.chearnee.fw.openapi.constant.OpenApiContextHolder;
import io.gitee.chearnee.fw.openapi.constant.enums.HeadersEnum;
import io.gitee.chearnee.fw.openapi.constant.enums.ResourcesTypeEnum;
import io.gitee.chearnee.fw.openapi.constant.enums.ResultCode;
import io.gitee.chearnee.fw.openapi.exception.OpenApiAsserts;
import io.gitee.chearnee.fw.openapi.filter.OpenApiHttpServletRequestWrapped;
import io.gitee.chearnee.fw.openapi.model.AuthParam;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.method.HandlerMethod;

/**
 * @Description : 前置处理
 */
@Slf4j
@Component
@AllArgsConstructor
public class PreProcessor {

    private final OpenApiProperties openApiProperties;
    private final ObjectMapper objectMapper;
    private final ICacheManager iCacheManager;
    private final BusinessManager businessManager;

    /**
     * 验证请求头数据是否存在
     * @param request
     */
    public void checkHeaders(OpenApiHttpServletRequestWrapped request){
        // With no configured headers, no header is required.
        if (openApiProperties.getHeaders().isEmpty()){
            return ;
        }
        List<String> headers = openApiProperties.getHeaders();
        ImmutableSet<String> headerNames = ImmutableSet.copyOf(Iterators.forEnumeration(request.getHeaderNames()));
        // 请求头名称不区分大小写
        Set<String> requestHeaders = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        requestHeaders.addAll(headerNames);
        Set<String> mustHeaders = new HashSet<>(headers);
        boolean isOk = true;
        //找出请求头中没有的header
        Set<String> difference = Sets.difference(mustHeaders, requestHeaders);
        if (!difference.isEmpty()){
            String next = difference.iterator().next();
            OpenApiAsserts.AssertException(ResultCode.MISSING_PARAMETER,MessageFormat.format("请求头中缺少【{0}】参数",next));
        }
        //找出必须数据中没有值的header
        for (String mustHeader : mustHeaders) {
            String header = request.getHeader(mustHeader);
            if(!StringUtils.hasText(header)){
                isOk = false;
                break;
            }
        }
        if (!isOk){
            OpenApiAsserts.AssertException(ResultCode.PARAMETER_FAILED);
        }
    }

    /**
     * 验证签名
     * @param request
     */
    @SneakyThrows
    public void checkSignature(OpenApiHttpServletRequestWrapped request){
        // The appid, timestamp, nonce and signature read below all come from this map, so their
        // header names must be in the configured list.
        HashMap<String, String> signatureHeaders = new HashMap<>(openApiProperties.getHeaders().size());
        if (!openApiProperties.getHeaders().isEmpty()){
            openApiProperties.getHeaders().forEach(e-> signatureHeaders.put(e, request.getHeader(e)));
        }
        String bodyStr = request.getRequestParams();
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtils.hasText(bodyStr)){
            // A non-empty body must be a JSON object. Entries whose value is null are dropped
            // before sorting.
            Map<String,Object> body = objectMapper.readValue(bodyStr,new TypeReference<Map<String,Object>>(){});
            body.entrySet().removeIf(entry -> entry.getValue() == null);
            // Keys are sorted in natural order. For {"b":2,"a":"x","n":[1,2],"z":null} the string
            // begins a=x&b=2&n=[1,2]&.
            TreeMap<String, Object> sortedBody = new TreeMap<>(body);
            //嵌套的对象和数组按其JSON文本参与签名
            sortedBody.forEach((key,value)-> stringBuilder.append(key).append("=")
                    .append(value instanceof Map || value instanceof List ? objectMapper.valueToTree(value).toString() : value).append("&"));
        }
        // The appKey is taken from the application stored under this appid, not from the request.
        Application application = businessManager.getApplicationByAppid(signatureHeaders.get(HeadersEnum.APPID.getValue()));

        // The tail always comes in the fixed order appid, timestamp, nonce, then appKey, each
        // written as name=value under its HeadersEnum name, with no ampersand after the key.
        stringBuilder.append(HeadersEnum.APPID.getValue()).append("=").append(signatureHeaders.get(HeadersEnum.APPID.getValue())).append("&");
        stringBuilder.append(HeadersEnum.TIMESTAMP.getValue()).append("=").append(signatureHeaders.get(HeadersEnum.TIMESTAMP.getValue())).append("&");
        stringBuilder.append(HeadersEnum.NONCE_STRING.getValue()).append("=").append(signatureHeaders.get(HeadersEnum.NONCE_STRING.getValue())).append("&");
        stringBuilder.append(HeadersEnum.APP_KEY.getValue()).append("=").append(application.getAppKey());
        //生成签名算法
        String signature = SecureUtil.md5(stringBuilder.toString()).toUpperCase();

        String requestSignature = signatureHeaders.get(HeadersEnum.SIGNATURE.getValue());
        // MessageDigest.isEqual compares the byte arrays without stopping at the first difference.
        // A missing signature header fails the same way as a wrong one.
        if (requestSignature == null
                || !MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8), requestSignature.getBytes(StandardCharsets.UTF_8))){
            OpenApiAsserts.AssertException(ResultCode.SIGN_VERIFICATION_FAILED);
        }
    }

    /**
     * 预处理accessToken的验证
     * @param handler
     * @return true：需要验证accessToken 、false：免认证accessToken
     */
    public Boolean preAccessTokenHandler(Object handler){
        // The method's OpenApiAuth takes precedence over the controller's. Without either
        // annotation, or for a handler that is not a HandlerMethod, the token is required.
        if (handler instanceof HandlerMethod){
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            //请求方法控制优先
            OpenApiAuth openApiAuth = handlerMethod.getMethodAnnotation(OpenApiAuth.class);
            if (openApiAuth == null){
                //controller控制
                openApiAuth = handlerMethod.getBeanType().getAnnotation(OpenApiAuth.class);
            }
            if (openApiAuth != null){
                //取反
                return !openApiAuth.ignoreAccessTokenAuth();
            }
        }
        return true;
    }

    /**
     * 验证token
     * @param request
     */
    public void checkAccessToken(OpenApiHttpServletRequestWrapped request) {
        String appId = request.getHeader(HeadersEnum.APPID.getValue());
        String accessToken = request.getHeader(HeadersEnum.AUTHORIZATION.getValue());
        // A missing or blank Authorization header fails before the cache is consulted.
        if (!StringUtils.hasText(accessToken)){
            OpenApiAsserts.AssertException(ResultCode.ACCESS_TOKEN_FAILED,"请传入token");
        }
        // Only an explicit FALSE from the cache fails; TRUE or null passes.
        if (Boolean.FALSE.equals(iCacheManager.verifyPassToken(appId, accessToken))){
            OpenApiAsserts.AssertException(ResultCode.ACCESS_TOKEN_FAILED);
        }
    }

    /**
     * 验证请求重复
     * @param request
     */
    public void checkRepeatRequest(OpenApiHttpServletRequestWrapped request) {
        String appId = request.getHeader(HeadersEnum.APPID.getValue());
        String nonceStr = request.getHeader(HeadersEnum.NONCE_STRING.getValue());
        // Only an explicit TRUE counts as a repeat; FALSE or null passes.
        if (Boolean.TRUE.equals(iCacheManager.repeatedRequest(appId,nonceStr))){
            OpenApiAsserts.AssertException(ResultCode.REQUEST_REPEATED);
        }
    }

    /**
     * 是否过期请求
     * @param request
     */
    public void expiredRequest(OpenApiHttpServletRequestWrapped request) {
        String timestamp = request.getHeader(HeadersEnum.TIMESTAMP.getValue());
        LocalDateTime requestTime = null;
        try {
            // A missing or non-numeric timestamp in epoch seconds fails with PARAMETER_FAILED.
            // AssertException always throws, so a null requestTime never reaches the comparison.
            // Both this value and now below use the same fixed +8 offset, so the offset cancels
            // out and the comparison is a plain difference in epoch seconds.
            requestTime = LocalDateTime.ofEpochSecond(Long.parseLong(timestamp), 0, ZoneOffset.ofHours(8));
        } catch (Exception e) {
            OpenApiAsserts.AssertException(ResultCode.PARAMETER_FAILED);
        }

        // Skew in either direction counts. With a 300-second limit, a timestamp 301 seconds ahead
        // or behind fails, while exactly 300 passes.
        Duration between = Duration.between(LocalDateTime.now(ZoneOffset.ofHours(8)),requestTime).abs();
        if (between.compareTo(openApiProperties.getRequestExpirationTimeOut()) > 0){
            OpenApiAsserts.AssertException(ResultCode.REQUEST_EXPIRED);
        }
    }

    /**
     * 获取授权的资源
     * @return
     */
    public List<AuthParam> getAuthResource(String appId,Object[] paramObj){
        return getAuthParam(appId,paramObj);
    }

    /**
     * 验证授权资源
     * @param authParams
     */
    public void checkAuthResource(List<AuthParam> authParams) {
        //根据appid和resCode从缓存中获取数据
        List<Object> list = iCacheManager.hasAuthResource(authParams);
        // An empty answer is denied, and so is any null or FALSE entry below, so every returned
        // entry must be non-null and not FALSE.
        if (list.isEmpty()){
            OpenApiAsserts.AssertException(ResultCode.PERMISSION_DENIED);
        }
        for (Object o : list) {
            if (Objects.isNull(o) || Boolean.FALSE.equals(o)){
                OpenApiAsserts.AssertException(ResultCode.PERMISSION_DENIED);
            }
        }
    }

    /**
     * Returns an empty list for a blank appid or when there are no arguments. For each argument,
     * every field marked AuthValidate, including inherited fields, yields one AuthParam that pairs
     * the cache key for its resource type with the field's text value.
     */
    private List<AuthParam> getAuthParam(String appId, Object[] paramObj){
        if (!StringUtils.hasText(appId) || null == paramObj || paramObj.length == 0){
            return Collections.emptyList();
        }
        List<AuthParam> result = new ArrayList<>(paramObj.length);
        for (Object obj : paramObj){
            List<Field> fields = FieldUtils.getFieldsListWithAnnotation(obj.getClass(), AuthValidate.class);
            for (Field field : fields){
                AuthValidate annotation = field.getAnnotation(AuthValidate.class);
                // setAccessible allows private fields to be read. If reading still throws
                // IllegalAccessException, the error is logged and that field is skipped.
                field.setAccessible(true);
                ResourcesTypeEnum value = annotation.value();
                try {
                    Object authValue = field.get(obj);
                    // Null or blank values add nothing, so an argument whose marked fields are all
                    // empty contributes no AuthParam.
                    if (null != authValue && StringUtils.hasText(authValue.toString())){
                        result.add(new AuthParam(iCacheManager.buildAuthResourceKey(appId,value),authValue.toString()));
                    }
                } catch (IllegalAccessException e) {
                    log.error("获取对象属性值异常:{}",obj,e);
                }
            }
        }
        return result;
    }

    /**
     * 初始化上下文参数
     * @param request
     */
    public void initContext(OpenApiHttpServletRequestWrapped request) {
        //只有从header中存在appid才将其放入上下文
        String appid = request.getHeader(HeadersEnum.APPID.getValue());
        // Without an appid header, no context is set for this request.
        if (StringUtils.hasText(appid)){
            OpenApiContext openApiContext = new OpenApiContext();
            openApiContext.setAppId(request.getHeader(HeadersEnum.APPID.getValue()));
            OpenApiContextHolder.setOpenApiContext(openApiContext);
        }
    }

    /**
     * 清除上下文
     */
    public void disposeContext() {
        // OpenApiFilter calls this in a finally block after each request.
        OpenApiContextHolder.remove();
    }
}
