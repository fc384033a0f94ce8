package io.gitee.chearnee.fw.common.component;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import io.gitee.chearnee.fw.common.model.IBaseEnum;
import io.gitee.chearnee.fw.common.utils.EnumUtils;

import java.io.IOException;

import org.springframework.beans.BeanUtils;

/**
 * 枚举类反序列化器
 */
public class BaseEnumDeserializer extends StdDeserializer<IBaseEnum> implements ContextualDeserializer {

    public BaseEnumDeserializer() {
        this(null);
    }

    protected BaseEnumDeserializer(Class<IBaseEnum> vc) {
        super(vc);
    }

    /**
     * Jackson hands over the declared type of the value being read, for a bean property as well as
     * for a top-level value or a list or map element, and the returned deserializer reads that type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) {
        return new BaseEnumDeserializer((Class<IBaseEnum>) ctxt.getContextualType().getRawClass());
    }

    @Override
    public IBaseEnum deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        final String currentName = p.currentName();
        final Object currentValue = p.getCurrentValue();
        // The contextual type comes first; without one, the field name and the object being filled
        // give the declared property type.
        final Class propertyType = handledType() != null ? handledType() : BeanUtils.findPropertyType(currentName, new Class[]{currentValue.getClass()});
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
