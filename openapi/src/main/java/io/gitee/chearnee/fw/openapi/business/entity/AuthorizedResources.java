/*
 * One row of open_api_authorized_resources, granting one resource value of one type to one app.
 */
package io.gitee.chearnee.fw.openapi.business.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.gitee.chearnee.fw.openapi.constant.enums.ResourcesTypeEnum;

import lombok.Getter;
import lombok.Setter;

/**
 * 应用被授权的资源
 */
@Getter
@Setter
@TableName("open_api_authorized_resources")
public class AuthorizedResources {

    @TableId(type = IdType.AUTO)
    private Long id;

    private String appId;

    private ResourcesTypeEnum resourcesType;

    /**
     * The granted value, for example project 78 for demo-app in OpenApiModuleTest.
     */
    private String resourcesValue;
}
