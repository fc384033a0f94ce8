/*
 * Kinds of resource an application can be granted; a constant's name is part of each grant cache
 * key.
 */
package io.gitee.chearnee.fw.openapi.constant.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import io.gitee.chearnee.fw.common.model.IBaseEnum;

import lombok.Getter;

/**
 * 授权资源类型
 */
@Getter
public enum ResourcesTypeEnum implements IBaseEnum<Integer> {

    ENTERPRISE(1, "企业"),
    PROJECT(2, "项目");

    /**
     * Stored as this integer, so renumbering breaks existing rows.
     */
    @EnumValue
    private final Integer value;
    private final String desc;

    ResourcesTypeEnum(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
