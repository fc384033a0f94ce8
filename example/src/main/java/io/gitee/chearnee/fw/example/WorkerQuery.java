/*
 * Body of the workers call. projectId must be a PROJECT resource granted to the calling app: 78
 * passes, 79 gets 4007.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.openapi.annotation.AuthValidate;
import io.gitee.chearnee.fw.openapi.constant.enums.ResourcesTypeEnum;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkerQuery {

    /**
     * 须是应用被授权的项目
     */
    @AuthValidate(ResourcesTypeEnum.PROJECT)
    private String projectId;

    private String userType;
}
