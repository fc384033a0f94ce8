/*
 * Tests TokenUtil: its main prints signing headers for a built-in sample body, and produceToken
 * gives a new 32-character lowercase hex token on each call.
 */
package io.gitee.chearnee.fw.openapi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import cn.hutool.crypto.SecureUtil;

import io.gitee.chearnee.fw.openapi.config.OpenApiProperties;
import io.gitee.chearnee.fw.openapi.utils.TokenUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TokenUtilTest {

    @Test
    void mainPrintsHeadersSignedForItsSampleBody() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // main prints to System.out, so output is captured and the real stream restored in finally
        // even if main throws.
        System.setOut(new PrintStream(buffer));
        try {
            TokenUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        Map<String, String> headers = new HashMap<>();
        for (String line : buffer.toString().split("\\R")) {
            // Each line is name:value, split at its first colon.
            headers.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 1));
        }
        assertThat(headers).containsKeys("appid", "timestamp", "noncestr", "signature");
        // timestamp is epoch seconds within a minute of now.
        assertThat(Long.parseLong(headers.get("timestamp"))).isCloseTo(Instant.now().getEpochSecond(), within(60L));
        // Rebuilds the signed text: the sample parameters, then appid, timestamp and noncestr,
        // with appkey last; its uppercase MD5 must equal the printed signature.
        String text = "entId=&nextId=22168&projectId=78&userType=WORKER&appid=YOUR_APP_ID&timestamp=" + headers.get("timestamp")
                + "&noncestr=" + headers.get("noncestr") + "&appkey=YOUR_APP_KEY";
        assertThat(headers.get("signature")).isEqualTo(SecureUtil.md5(text).toUpperCase());
    }

    @Test
    void producesADifferentTokenEachTime() {
        TokenUtil tokenUtil = new TokenUtil(new OpenApiProperties());
        String token = tokenUtil.produceToken("app", "key");
        assertThat(token).matches("[0-9a-f]{32}");
        // Equal inputs give different tokens, so a token is not a function of appId and key alone.
        assertThat(tokenUtil.produceToken("app", "key")).isNotEqualTo(token);
    }
}
