package io.gitee.chearnee.fw.common.component;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import io.gitee.chearnee.fw.common.model.IBaseEnum;
import io.gitee.chearnee.fw.common.utils.EnumUtils;

import java.io.IOException;

import org.springframework.beans.BeanUtils;

/**
 * 枚举类反序列化器
 */
public class BaseEnumDeserializer extends StdDeserializer<IBaseEnum> {

    public BaseEnumDeserializer() {
        this(null);
    }

    protected BaseEnumDeserializer(Class<IBaseEnum> vc) {
        super(vc);
    }

    @Override
    public IBaseEnum deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final String currentName = p.currentName();
        final Object currentValue = p.getCurrentValue();
        // The field name and the object being filled give the declared property type, so the
        // parser's current value must be non-null, which holds when the enum is read as a bean
        // property.
        final Class propertyType = BeanUtils.findPropertyType(currentName, new Class[]{currentValue.getClass()});
        // The @IBaseEnumJson field value is tried first, then getValue().toString(), matching what
        // BaseEnumSerializer writes.
        IBaseEnum item = EnumUtils.getFieldCache(propertyType, p.getText());
        if (item != null) {
            return item;
        }
        if (IBaseEnum.class.isAssignableFrom(propertyType) && Enum.class.isAssignableFrom(propertyType)) {
            final Object[] enumConstants = propertyType.getEnumConstants();
            for (Object enumConstant : enumConstants) {
                if (enumConstant instanceof IBaseEnum && ((IBaseEnum) enumConstant).getValue().toString().equals(p.getText())) {
                    return (IBaseEnum) enumConstant;
                }
            }
        }
        // Text that matches no constant yields null rather than an error.
        return null;
    }
}
