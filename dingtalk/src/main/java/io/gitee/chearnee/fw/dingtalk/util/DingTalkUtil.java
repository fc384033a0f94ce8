/*
 * Builds signed request URLs for named DingTalk configurations. buildRequestUrl joins the base
 * server URL, the uri and an access token. It then appends the current millisecond timestamp and a
 * signature made by sign. Both methods find the named config through getProperty, which keeps a
 * name-keyed map in this instance.
 */
package io.gitee.chearnee.fw.dingtalk.util;

import io.gitee.chearnee.fw.dingtalk.property.DingTalkProperties;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
@RefreshScope
public class DingTalkUtil {

    private static final Logger log = LoggerFactory.getLogger(DingTalkUtil.class);

    @Autowired
    private DingTalkProperties dingTalkProperties;

    /**
     * Filled on the first lookup and not rebuilt while it holds entries, so later changes to the
     * config list are not seen by this instance.
     */
    private Map<String, DingTalkProperties.DingTalkConfig> configMap = null;

    /**
     * 获取某一名字的配置
     */
    private DingTalkProperties.DingTalkConfig getProperty(String name) {
        List<DingTalkProperties.DingTalkConfig> configs = dingTalkProperties.getConfigs();
        if (CollectionUtils.isEmpty(configs)) {
            throw new RuntimeException("configs must not be null");
        }
        if (CollectionUtils.isEmpty(configMap)) {
            // Collectors.toMap throws IllegalStateException if two configs share a name.
            configMap = configs.stream().collect(Collectors.toMap(DingTalkProperties.DingTalkConfig::getName, Function
                    .identity()));
        }
        if (!StringUtils.hasText(name)) {
            // A null or blank name selects the config named "default".
            name = "default";
        }
        DingTalkProperties.DingTalkConfig dingTalkConfig = configMap.get(name);
        if (dingTalkConfig == null) {
            throw new RuntimeException("not found this name's config");
        }
        return dingTalkConfig;
    }

    /**
     * 生成签名
     *
     * @param timestamp 时间戳
     */
    @SneakyThrows
    private String sign(Long timestamp, String name) {
        // The text to sign is the timestamp, a newline, then the secret, e.g. "1000\n" followed by
        // the secret for timestamp 1000; the same secret is also the HMAC key.
        String stringToSign = timestamp + "\n" + getProperty(name).getSecret();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(getProperty(name).getSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signData = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
        // The Base64 output can hold '+', '/' and '=', so it is URL-encoded to survive as a query
        // value.
        return URLEncoder.encode(new String(Base64.getEncoder().encode(signData), StandardCharsets.UTF_8), StandardCharsets
                .UTF_8.name());
    }

    /**
     * 拼装请求地址
     *
     * @param accessToken 令牌
     */
    public String buildRequestUrl(String uri, String accessToken, String name) {
        StringBuilder url = new StringBuilder(dingTalkProperties.getBaseServerUrl());
        url.append(uri).append("?").append("access_token=");
        if (StringUtils.hasText(accessToken)) {
            url.append(accessToken);
        } else {
            // Used when the given token is null or blank.
            url.append(getProperty(name).getAccessToken());
        }
        // The one timestamp value goes into both the query and the signature, so the two agree.
        Long timestamp = System.currentTimeMillis();
        url.append("&timestamp=").append(timestamp).append("&sign=").append(sign(timestamp, name));
        return url.toString();
    }

}
