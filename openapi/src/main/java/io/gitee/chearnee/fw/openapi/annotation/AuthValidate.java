/*
 * Runtime field annotation naming the resource type; the field's value must be among the granted
 * values of that type.
 */
package io.gitee.chearnee.fw.openapi.annotation;

import io.gitee.chearnee.fw.openapi.constant.enums.ResourcesTypeEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在请求参数的属性上, 其值须是应用被授权的该类型资源
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthValidate {

    /**
     * For example, PROJECT on WorkerQuery.projectId.
     */
    ResourcesTypeEnum value();
}
