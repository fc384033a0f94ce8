/*
 * Jackson deserializer that reads a JSON string into LocalDateTime with the pattern shared with
 * CustomLocalDateTimeSerializer, so text written by the serializer parses back.
 */
package io.gitee.chearnee.fw.common.component;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;

/**
 * LocalDateTime反序列化器
 */
public class CustomLocalDateTimeDeserializer extends StdDeserializer<LocalDateTime> {

    public CustomLocalDateTimeDeserializer() {
        super(LocalDateTime.class);
    }

    @Override
    public LocalDateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The text must match yyyy-MM-dd HH:mm:ss exactly; any other layout makes
        // LocalDateTime.parse throw DateTimeParseException.
        return LocalDateTime.parse(p.getText(), CustomLocalDateTimeSerializer.FORMATTER);
    }
}
