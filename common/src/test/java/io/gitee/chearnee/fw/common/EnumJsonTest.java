/*
 * Checks how IBaseEnum types are written and read by a plain ObjectMapper, and how
 * StringToBaseEnumConverterFactory turns request text into them. Coded marks its code field with
 * IBaseEnumJson, so that field is its JSON form, while Plain has no marked field and is written as
 * its value. On reading, text is matched against the marked field and then against the value, and
 * a value that matches neither gives null rather than an error.
 */
package io.gitee.chearnee.fw.common;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.gitee.chearnee.fw.common.annotation.IBaseEnumJson;
import io.gitee.chearnee.fw.common.component.converter.StringToBaseEnumConverterFactory;
import io.gitee.chearnee.fw.common.model.IBaseEnum;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import org.junit.jupiter.api.Test;
import org.springframework.core.convert.converter.Converter;

class EnumJsonTest {

    /**
     * code is marked, so B is written as "beta", not as 2.
     */
    @Getter
    enum Coded implements IBaseEnum<Integer> {
        A(1, "alpha"), B(2, "beta");
        private final Integer value;
        @IBaseEnumJson
        private final String code;

        Coded(Integer value, String code) {
            this.value = value;
            this.code = code;
        }
    }

    /**
     * No marked field, so the numeric value is what gets written, e.g. Y becomes 20.
     */
    @Getter
    enum Plain implements IBaseEnum<Integer> {
        X(10), Y(20);
        private final Integer value;

        Plain(Integer value) {
            this.value = value;
        }
    }

    @Getter
    @Setter
    static class Holder {
        private Coded coded;
        private Plain plain;
    }

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Test
    void writesAnnotatedFieldElseValueAndReadsBack() throws Exception {
        Holder holder = new Holder();
        holder.setCoded(Coded.B);
        holder.setPlain(Plain.Y);
        String json = objectMapper.writeValueAsString(holder);
        // Expects a string for the marked field and a bare number for the value.
        assertThat(json).isEqualTo("{\"coded\":\"beta\",\"plain\":20}");

        Holder read = objectMapper.readValue(json, Holder.class);
        assertThat(read.getCoded()).isEqualTo(Coded.B);
        assertThat(read.getPlain()).isEqualTo(Plain.Y);
    }

    @Test
    void readsByValueWhenFieldDoesNotMatchAndUnknownGivesNull() throws Exception {
        // "1" matches no code but matches A's value 1; "30" matches neither, so plain is expected
        // to be null.
        Holder read = objectMapper.readValue("{\"coded\":\"1\",\"plain\":\"30\"}", Holder.class);
        assertThat(read.getCoded()).isEqualTo(Coded.A);
        assertThat(read.getPlain()).isNull();
    }

    @Test
    void readsATopLevelValueAndListAndMapElements() throws Exception {
        assertThat(objectMapper.readValue("\"beta\"", Coded.class)).isEqualTo(Coded.B);
        // Element matching also works inside collections: "alpha" by code, "2" by value.
        assertThat(objectMapper.readValue("[\"alpha\",\"2\"]", new TypeReference<List<Coded>>() { })).containsExactly(Coded.A, Coded.B);
        // Map values resolve the same way, with 20 mapping to Y.
        assertThat(objectMapper.readValue("{\"k\":20}", new TypeReference<Map<String, Plain>>() { })).containsEntry("k", Plain.Y);
    }

    @Test
    void converterMatchesFieldThenValueAndGivesNullForBlankOrUnknown() {
        Converter<String, Coded> coded = new StringToBaseEnumConverterFactory().getConverter(Coded.class);
        Converter<String, Plain> plain = new StringToBaseEnumConverterFactory().getConverter(Plain.class);
        assertThat(coded.convert("beta")).isEqualTo(Coded.B);
        assertThat(coded.convert("2")).isEqualTo(Coded.B);
        assertThat(plain.convert("10")).isEqualTo(Plain.X);
        // "010" is expected to miss X's 10, so the match is on the value's text rather than its
        // numeric value.
        assertThat(plain.convert("010")).isNull();
        // Blank text is expected to convert to null rather than fail.
        assertThat(coded.convert(" ")).isNull();
        assertThat(coded.convert("gamma")).isNull();
    }
}
