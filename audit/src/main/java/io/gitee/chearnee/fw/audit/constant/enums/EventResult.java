/*
 * Outcome of an audited event, coded 0 for failure and 1 for success, each with a display label.
 */
package io.gitee.chearnee.fw.audit.constant.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import io.gitee.chearnee.fw.common.model.IBaseEnum;

import lombok.Getter;

/**
 * 事件结果
 */
@Getter
public enum EventResult implements IBaseEnum<Integer> {
    /**
     * 失败
     */
    FAILED(0, "失败"),
    /**
     * 成功
     */
    SUCCESS(1, "成功");

    /**
     * MyBatis-Plus persists this integer, so reordering the constants does not change stored rows.
     */
    @EnumValue
    private final Integer value;
    private final String desc;

    EventResult(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
