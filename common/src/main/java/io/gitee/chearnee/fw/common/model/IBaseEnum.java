package io.gitee.chearnee.fw.common.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import io.gitee.chearnee.fw.common.component.BaseEnumDeserializer;
import io.gitee.chearnee.fw.common.component.BaseEnumSerializer;

/**
 * 枚举接口拓展
 * @param <T> 值类型
 */
@JsonDeserialize(using = BaseEnumDeserializer.class)
@JsonSerialize(using = BaseEnumSerializer.class)
public interface IBaseEnum<T> {
    /**
     * 取出值
     * @return
     */
    T getValue();
}
