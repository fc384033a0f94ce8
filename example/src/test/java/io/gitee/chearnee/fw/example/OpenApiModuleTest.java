/*
 * Drives the open API module end to end through MockMvc under the openapi profile. It signs
 * requests, fetches an access token, then asserts the result code of each accepted and refused
 * call. It relies on test data holding app demo-app with key demo-key and a PROJECT grant for 78
 * but not 79.
 */
package io.gitee.chearnee.fw.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.crypto.SecureUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.gitee.chearnee.fw.openapi.business.BusinessManager;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest(properties = "netty.config.port=0")
@AutoConfigureMockMvc
@ActiveProfiles("openapi")
class OpenApiModuleTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private BusinessManager businessManager;

    /**
     * A request signed as TokenUtil signs: sorted body pairs, then appid, timestamp, noncestr, appkey.
     */
    private MockHttpServletRequestBuilder signed(String path, Map<String, String> body, String appId, String appKey, long timestamp, String nonce) throws Exception {
        // For body {projectId=78, userType=WORKER} the text is
        // "projectId=78&userType=WORKER&appid=demo-app&timestamp=T&noncestr=N&appkey=demo-key".
        // The key is signed but never sent as a header.
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the body keys, so the text does not depend on the map's iteration order.
        new TreeMap<>(body).forEach((key, value) -> text.append(key).append("=").append(value).append("&"));
        text.append("appid=").append(appId).append("&timestamp=").append(timestamp).append("&noncestr=").append(nonce)
                .append("&appkey=").append(appKey);
        // The body sent is the JSON of the same map. The signature is the upper-case hex MD5 of
        // the text.
        return post(path).contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body))
                .header("appid", appId).header("timestamp", timestamp).header("noncestr", nonce)
                .header("signature", SecureUtil.md5(text.toString()).toUpperCase());
    }

    private ResultActions call(String path, Map<String, String> body, String token) throws Exception {
        // A fresh UUID nonce per call keeps repeated calls from being refused as replays (4005).
        MockHttpServletRequestBuilder request = signed(path, body, "demo-app", "demo-key", now(), UUID.randomUUID().toString());
        // Authorization is added only for a non-null token, so null tests the missing-token
        // refusal.
        return mockMvc.perform(token == null ? request : request.header("authorization", token));
    }

    private static long now() {
        // Seconds: a timestamp 600 seconds old is refused with 4006.
        return Instant.now().getEpochSecond();
    }

    private String token() throws Exception {
        String answer = call("/openapi/token", Map.of("grantType", "client_credentials"), null)
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.expiresIn").value(7200))
                .andReturn().getResponse().getContentAsString();
        // JSON Pointer reads data.accessToken from the response text.
        return objectMapper.readTree(answer).at("/data/accessToken").asText();
    }

    @Test
    void tokenThenASignedCallForAGrantedResource() throws Exception {
        String token = token();
        assertThat(token).hasSize(32);
        assertThat(businessManager.getApplicationByAppid("demo-app").getToken()).isEqualTo(token);
        // 7200 seconds is 120 minutes; 119 leaves a minute of slack for the test's own run time.
        assertThat(businessManager.getApplicationByAppid("demo-app").getTokenExpiredTime()).isAfter(LocalDateTime.now().plusMinutes(119));
        call("/openapi/demo/workers", Map.of("projectId", "78", "userType", "WORKER"), token)
                .andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.projectId").value("78")).andExpect(jsonPath("$.data.appId").value("demo-app"));
    }

    @Test
    void eachRefusalAnswersOpenApiResultWithItsCode() throws Exception {
        String token = token();
        Map<String, String> body = Map.of("projectId", "78");
        // Only the appid header gives 4001. The next request adds timestamp and nonce but a blank
        // signature and gets 4002.
        mockMvc.perform(post("/openapi/demo/workers").contentType(MediaType.APPLICATION_JSON).content("{}").header("appid", "demo-app"))
                .andExpect(jsonPath("$.code").value(4001)).andExpect(jsonPath("$.success").value(false));
        mockMvc.perform(post("/openapi/demo/workers").contentType(MediaType.APPLICATION_JSON).content("{}").header("appid", "demo-app")
                .header("timestamp", now()).header("noncestr", "blank").header("signature", "")).andExpect(jsonPath("$.code").value(4002));

        // One nonce is sent twice: the first call passes and the repeat gets 4005, so these two
        // calls must keep this order.
        String nonce = UUID.randomUUID().toString();
        mockMvc.perform(signed("/openapi/demo/workers", body, "demo-app", "demo-key", now(), nonce).header("authorization", token))
                .andExpect(jsonPath("$.code").value(200));
        mockMvc.perform(signed("/openapi/demo/workers", body, "demo-app", "demo-key", now(), nonce).header("authorization", token))
                .andExpect(jsonPath("$.code").value(4005));

        mockMvc.perform(signed("/openapi/demo/workers", body, "demo-app", "demo-key", now() - 600, "old").header("authorization", token))
                .andExpect(jsonPath("$.code").value(4006));
        // Signing with a key other than the stored one gives 4003.
        mockMvc.perform(signed("/openapi/demo/workers", body, "demo-app", "other-key", now(), "bad-sign").header("authorization", token))
                .andExpect(jsonPath("$.code").value(4003));
        call("/openapi/demo/workers", body, null).andExpect(jsonPath("$.code").value(4004)).andExpect(jsonPath("$.msg").value("请传入token"));
        call("/openapi/demo/workers", body, "not-the-token").andExpect(jsonPath("$.code").value(4004));
        // 79 is not granted to demo-app, so the @AuthValidate check on projectId answers 4007.
        call("/openapi/demo/workers", Map.of("projectId", "79"), token).andExpect(jsonPath("$.code").value(4007));
        mockMvc.perform(signed("/openapi/demo/workers", body, "nobody", "demo-key", now(), "unknown-app").header("authorization", token))
                .andExpect(jsonPath("$.code").value(4002)).andExpect(jsonPath("$.msg").value("appId不存在"));
    }

    @Test
    void nestedBodyValuesAndHeaderNamesOfAnyCaseAreVerified() throws Exception {
        String token = token();
        // a nested value is signed as its JSON text
        mockMvc.perform(signed("/openapi/demo/workers", Map.of("projectId", "78", "extra", "{\"ids\":[1,2]}"), "demo-app", "demo-key", now(), UUID.randomUUID().toString())
                .header("authorization", token).content("{\"projectId\":\"78\",\"extra\":{\"ids\":[1,2]}}"))
                .andExpect(jsonPath("$.code").value(200));
        long timestamp = now();
        // Same text signed() builds for {projectId=78}. The headers below use mixed-case names,
        // which HTTP treats as equal.
        String text = "projectId=78&appid=demo-app&timestamp=" + timestamp + "&noncestr=mixed-case&appkey=demo-key";
        mockMvc.perform(post("/openapi/demo/workers").contentType(MediaType.APPLICATION_JSON).content("{\"projectId\":\"78\"}")
                .header("AppId", "demo-app").header("TimeStamp", timestamp).header("NonceStr", "mixed-case")
                .header("Signature", SecureUtil.md5(text).toUpperCase()).header("Authorization", token))
                .andExpect(jsonPath("$.code").value(200));
    }

    @Test
    void openApiAuthSkipsTheChecks() throws Exception {
        mockMvc.perform(get("/openapi/demo/ping")).andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value("pong"));
        // A grantType other than client_credentials is refused with 4002.
        call("/openapi/token", Map.of("grantType", "password"), null).andExpect(jsonPath("$.code").value(4002));
    }
}
