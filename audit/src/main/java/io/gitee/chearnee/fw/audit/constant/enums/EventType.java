/*
 * Distinguishes business events (code 1) from system events (code 2), each with a display label;
 * AuditLogAction defaults to the business value.
 */
package io.gitee.chearnee.fw.audit.constant.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import io.gitee.chearnee.fw.common.model.IBaseEnum;

import lombok.Getter;

/**
 * 事件类型
 */
@Getter
public enum EventType implements IBaseEnum<Integer> {
    /**
     * 业务事件
     */
    BUSINESS_EVENT(1, "业务类型"),
    /**
     * 系统事件
     */
    SYSTEM_EVENT(2, "系统类型");

    /**
     * MyBatis-Plus maps the database column to this code rather than to the constant name.
     */
    @EnumValue
    private final Integer value;
    private final String desc;

    EventType(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
