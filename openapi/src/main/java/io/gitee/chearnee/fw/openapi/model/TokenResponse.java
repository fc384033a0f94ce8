/*
 * Token reply serialized with the JSON names accessToken and expiresIn. OpenApiProcessor fills
 * expiresIn with the lifetime in seconds.
 */
package io.gitee.chearnee.fw.openapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @Description : token响应实体类
 */
@ToString
@AllArgsConstructor
@Getter
@Setter
public class TokenResponse {

    @JsonProperty("accessToken")
    private String token;

    @JsonProperty("expiresIn")
    private Long expiresIn;// ttl

}
