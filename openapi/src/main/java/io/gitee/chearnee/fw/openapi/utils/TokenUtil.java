/*
 * Builds MD5-based values for open API access. produceToken hashes an app id, salt, app key,
 * random string and clock reading into a token, taking the salt from OpenApiProperties when none
 * is passed. A private sign routine, run from main with sample parameters, forms a request
 * signature from body parameters plus app id, timestamp and nonce headers, then prints the
 * headers.
 */
package io.gitee.chearnee.fw.openapi.utils;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SecureUtil;

import io.gitee.chearnee.fw.openapi.config.OpenApiProperties;
import io.gitee.chearnee.fw.openapi.constant.enums.HeadersEnum;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class TokenUtil {

    private final static Logger log = LoggerFactory.getLogger(TokenUtil.class);

    private final OpenApiProperties openApiProperties;

    public static void main(String[] args) {
        String appid ="YOUR_APP_ID";
        String appkey="YOUR_APP_KEY";
        HashMap<String, String> map = new HashMap<>();
        map.put("entId", "");
        map.put("nextId", "22168");
        map.put("projectId", "78");
        map.put("userType", "WORKER");
        sign(appid, appkey, map);
    }

    /**
     * Body pairs are sorted by key and each appended as key=value&, e.g.
     * nextId=22168&projectId=78&, and a null map contributes nothing. The app id, timestamp and
     * nonce follow in that fixed order, and the app key ends the string with no trailing
     * ampersand.
     */
    private static void sign(String appid, String appKey, Map<String, String> bodyMap) {
        if (bodyMap == null) {
            bodyMap = new HashMap<>();
        }
        TreeMap<String, String> sortedParams = new TreeMap<>(bodyMap);
        final StringBuilder stringBuilder = new StringBuilder();
        sortedParams.forEach((key, value) -> stringBuilder.append(key).append("=").append(value).append("&"));
        // clear map
        sortedParams.clear();
        // The map is reused to hold only the header values, which print in key order.
        sortedParams.put(HeadersEnum.APPID.getValue(), appid);
        sortedParams.put(HeadersEnum.TIMESTAMP.getValue(), LocalDateTime.now(ZoneOffset.of("+8")).toEpochSecond(ZoneOffset.of("+8")) + "");
        sortedParams.put(HeadersEnum.NONCE_STRING.getValue(), RandomUtil.randomString(8));
        // build string
        stringBuilder.append(HeadersEnum.APPID.getValue()).append("=").append(appid).append("&");
        stringBuilder.append(HeadersEnum.TIMESTAMP.getValue()).append("=").append(sortedParams.get(HeadersEnum.TIMESTAMP.getValue())).append("&");
        stringBuilder.append(HeadersEnum.NONCE_STRING.getValue()).append("=").append(sortedParams.get(HeadersEnum.NONCE_STRING.getValue())).append("&");
        stringBuilder.append(HeadersEnum.APP_KEY.getValue()).append("=").append(appKey);
        // sign
        String signature = SecureUtil.md5(stringBuilder.toString()).toUpperCase();
        // The signature is the upper-cased MD5 hex digest of the whole built string.
        sortedParams.put(HeadersEnum.SIGNATURE.getValue(), signature);
        sortedParams.forEach((key, value) -> {
            System.out.println(key + ":" + value);
        });
    }

    public String produceToken(String appId, String appKey, String salt) {
        StringBuilder stringBuilder = new StringBuilder(appId);
        stringBuilder.append(salt);
        stringBuilder.append(appKey);
        stringBuilder.append(RandomUtil.randomString(8));
        // The default-zone clock reading is treated as UTC+8 before conversion to epoch
        // milliseconds. Together with the random string, this makes repeated calls with the same
        // inputs give different tokens.
        stringBuilder.append(LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli());
        return SecureUtil.md5(stringBuilder.toString());
    }

    public String produceToken(String appId, String appKey) {
        return produceToken(appId, appKey, this.openApiProperties.getSalt());
    }

    public TokenUtil(final OpenApiProperties openApiProperties) {
        this.openApiProperties = openApiProperties;
    }
}
