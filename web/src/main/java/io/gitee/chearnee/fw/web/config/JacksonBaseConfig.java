/*
 * Adds custom Jackson serializers and deserializers for LocalDateTime and IBaseEnum through a
 * Spring Boot builder customizer bean. Boot applies each such customizer to the
 * Jackson2ObjectMapperBuilder before building its ObjectMapper, so JSON produced through that
 * builder uses these handlers.
 */
package io.gitee.chearnee.fw.web.config;

import io.gitee.chearnee.fw.common.component.BaseEnumDeserializer;
import io.gitee.chearnee.fw.common.component.BaseEnumSerializer;
import io.gitee.chearnee.fw.common.component.CustomLocalDateTimeDeserializer;
import io.gitee.chearnee.fw.common.component.CustomLocalDateTimeSerializer;
import io.gitee.chearnee.fw.common.model.IBaseEnum;

import java.time.LocalDateTime;

import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

@Configuration
public class JacksonBaseConfig {

    /**
     * Each type gets a serializer and a matching deserializer, so values survive a JSON round trip
     * in the same format.
     */
    private static void customize(Jackson2ObjectMapperBuilder builder) {
        builder.serializerByType(LocalDateTime.class, new CustomLocalDateTimeSerializer()).
                deserializerByType(LocalDateTime.class, new CustomLocalDateTimeDeserializer()).
                serializerByType(IBaseEnum.class, new BaseEnumSerializer()).
                deserializerByType(IBaseEnum.class, new BaseEnumDeserializer());
    }

    @Bean
    public Jackson2ObjectMapperBuilderCustomizer jackson2ObjectMapperBuilderCustomizer() {
        // The method reference satisfies the customizer's single customize(builder) method.
        return JacksonBaseConfig::customize;
    }
}
