/*
 * Writes an IBaseEnum as a plain JSON value rather than an object: EnumUtils.writeObject supplies
 * the value of the enum's @IBaseEnumJson field when it has one, else getValue(), and Jackson
 * writes whatever type that turns out to be.
 */
package io.gitee.chearnee.fw.common.component;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import io.gitee.chearnee.fw.common.model.IBaseEnum;
import io.gitee.chearnee.fw.common.utils.EnumUtils;

import java.io.IOException;

/**
 * 枚举类序列化器
 */
public class BaseEnumSerializer extends StdSerializer<IBaseEnum> {

    public BaseEnumSerializer() {
        this(null);
    }

    protected BaseEnumSerializer(Class<IBaseEnum> t) {
        super(t);
    }

    @Override
    public void serialize(IBaseEnum value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeObject(EnumUtils.writeObject(value));
    }
}
