/*
 * Status enum with an integer value and a string code; @IBaseEnumJson marks code, and
 * WebModuleTest reads both "disabled" and 1.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.common.annotation.IBaseEnumJson;
import io.gitee.chearnee.fw.common.model.IBaseEnum;

import lombok.Getter;

/**
 * 示例状态, JSON 中写作 code, 也可按 value 读入
 */
@Getter
public enum DemoStatus implements IBaseEnum<Integer> {

    ENABLED(1, "enabled"),
    DISABLED(0, "disabled");

    private final Integer value;

    @IBaseEnumJson
    private final String code;

    DemoStatus(final Integer value, final String code) {
        this.value = value;
        this.code = code;
    }
}
