package io.gitee.chearnee.fw.openapi.config;

import io.gitee.chearnee.fw.openapi.constant.enums.HeadersEnum;

import java.time.Duration;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * OpenApi配置, 绑定 openapi.config 下的属性
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "openapi.config")
public class OpenApiProperties {

    /**
     * 请求必须携带的请求头, 默认为参与签名的请求头
     */
    private List<String> headers = List.of(HeadersEnum.APPID.getValue(), HeadersEnum.TIMESTAMP.getValue(),
            HeadersEnum.NONCE_STRING.getValue(), HeadersEnum.SIGNATURE.getValue());

    /**
     * 请求时间戳的有效时长, 也是随机串防重放的时长
     */
    private Duration requestExpirationTimeOut = Duration.ofMinutes(5);

    /**
     * accessToken 有效时长
     */
    private Duration tokenExpirationTimeOut = Duration.ofHours(2);

    /**
     * 生成 accessToken 的盐
     */
    private String salt = "fw-openapi";
}
