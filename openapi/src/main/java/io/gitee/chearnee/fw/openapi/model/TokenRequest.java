/*
 * Request body that names the grant type for a token request.
 */
package io.gitee.chearnee.fw.openapi.model;

import io.gitee.chearnee.fw.openapi.constant.enums.GrantTypeEnum;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class TokenRequest {

    private GrantTypeEnum grantType;
}
