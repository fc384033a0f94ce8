/*
 * Kinds of audited operation, coded 0 to 7 with display labels; NULL, code 0, is the value
 * AuditLogAction uses when no operation is given.
 */
package io.gitee.chearnee.fw.audit.constant.enums;

import com.baomidou.mybatisplus.annotation.EnumValue;

import io.gitee.chearnee.fw.common.annotation.IBaseEnumJson;
import io.gitee.chearnee.fw.common.model.IBaseEnum;

import lombok.Getter;

/**
 * 操作类型
 */
@Getter
public enum OperationType implements IBaseEnum<Integer> {

    /**
     * 无操作
     */
    NULL(0, "无操作"),
    /**
     * 查询
     */
    SELECT(1, "查询"),
    /**
     * 新增
     */
    INSERT(2, "新增"),
    /**
     * 修改
     */
    UPDATE(3, "修改"),
    /**
     * 删除
     */
    DELETE(4, "删除"),
    /**
     * 导出
     */
    EXPORT(5, "导出"),
    /**
     * 登录
     */
    LOGIN(6, "登录"),
    /**
     * 退出登陆
     */
    LOGOUT(7, "退出登陆");

    @IBaseEnumJson
    @EnumValue
    private final Integer value;
    private final String desc;

    OperationType(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
