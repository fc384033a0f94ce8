/*
 * Jackson serializer that writes LocalDateTime as a string; its public FORMATTER is also used by
 * the deserializer and by StringToLocalDateTimeConverter, so all three agree on one layout.
 */
package io.gitee.chearnee.fw.common.component;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * LocalDateTime序列化器
 */
public class CustomLocalDateTimeSerializer extends StdSerializer<LocalDateTime> {

    /**
     * The one text format shared by JSON bodies and request parameters.
     */
    public static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public CustomLocalDateTimeSerializer() {
        super(LocalDateTime.class);
    }

    @Override
    public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // The pattern stops at seconds, so any fraction of a second is dropped when writing and is
        // lost on a round trip.
        gen.writeString(value.format(FORMATTER));
    }
}
