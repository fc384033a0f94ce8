/*
 * Three audit event severity levels, each pairing an integer code from 1 to 3 with a Chinese
 * display label.
 */
package io.gitee.chearnee.fw.audit.constant.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import io.gitee.chearnee.fw.common.model.IBaseEnum;

import lombok.Getter;

/**
 * 事件级别
 */
@Getter
public enum EventLevel implements IBaseEnum<Integer> {

    /**
     * 低严重
     */
    LOW(1, "低"),
    /**
     * 中严重
     */
    MIN(2, "中"),
    /**
     * 高严重
     */
    HEIGHT(3, "高");

    /**
     * MyBatis-Plus writes and reads this code, not the constant name, in the database column.
     */
    @EnumValue
    private final Integer value;
    private final String desc;

    EventLevel(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
