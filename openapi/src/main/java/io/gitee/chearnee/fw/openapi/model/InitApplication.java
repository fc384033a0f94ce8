/*
 * Mutable holder, with Lombok getters and setters, that groups an application's token with its
 * company, its application record and its authorized resources.
 */
package io.gitee.chearnee.fw.openapi.model;

import io.gitee.chearnee.fw.openapi.business.entity.Application;
import io.gitee.chearnee.fw.openapi.business.entity.AuthorizedResources;
import io.gitee.chearnee.fw.openapi.business.entity.Company;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class InitApplication {

    /**
     * 应用token
     */
    private String token;
    /**
     * 公司
     */
    private Company company;
    /**
     * 应用
     */
    private Application application;
    /**
     * 授权资源
     */
    private AuthorizedResources authorization;
}
