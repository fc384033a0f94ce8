/*
 * Binds the dingtalk.config properties: a base server URL and a list of named robot configs, each
 * with its own token and secret. The deprecated top-level accessToken and secret describe a single
 * robot. After binding, initConfig checks that config names are distinct and folds that legacy
 * pair into the list. Other beans read the result through getConfigs, which returns the same list
 * instance that initConfig may have extended.
 */
package io.gitee.chearnee.fw.dingtalk.property;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@RefreshScope
@ConfigurationProperties(prefix = "dingtalk.config")
public class DingTalkProperties {
    /**
     * 网络token
     */
    @Deprecated
    private String accessToken;

    @Deprecated
    private String secret;

    /**
     * 基础请求地址
     */
    private String baseServerUrl;

    /**
     * 多个钉钉机器人配置
     */
    private List<DingTalkConfig> configs;

    /**
     * Runs after binding. Config names must be distinct, and a duplicate fails startup. If both
     * legacy fields are set, they are appended as a config named "default", and a listed config of
     * that name fails startup too.
     */
    @PostConstruct
    public void initConfig() {

        if (null != configs) {
            Set<String> configNames = configs.stream().map(DingTalkConfig::getName).collect(Collectors.toSet());
            // Names collapse in a set, so two configs named "a", or two with no name (both null),
            // give a set of 1 against a list of 2 and startup fails.
            if (configNames.size() != configs.size()) {
                throw new RuntimeException("dingTalk configs name must be one,but found more than one");
            }
        }

        // Runs only when both legacy values have text; if only one is set, nothing is added.
        if (StringUtils.hasText(accessToken) && StringUtils.hasText(secret)) {
            // Covers both a missing list and an empty one, so the legacy entry always has a list
            // to join.
            if (CollectionUtils.isEmpty(configs)) {
                configs = new ArrayList<>();
            }
            if (configs.stream().anyMatch(config -> "default".equals(config.getName()))) {
                throw new RuntimeException("dingTalk configs name must be one,but found more than one");
            }
            DingTalkConfig dingTalkConfig = new DingTalkConfig();
            dingTalkConfig.setName("default");
            dingTalkConfig.setAccessToken(accessToken);
            dingTalkConfig.setSecret(secret);
            // Appended after the distinct-name check above has run, which is why a listed
            // "default" is rejected separately in the previous step.
            configs.add(dingTalkConfig);
        }

    }

    @Deprecated
    public String getAccessToken() {
        return this.accessToken;
    }

    @Deprecated
    public String getSecret() {
        return this.secret;
    }

    public String getBaseServerUrl() {
        return this.baseServerUrl;
    }

    public List<DingTalkConfig> getConfigs() {
        return this.configs;
    }


    @Deprecated
    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    @Deprecated
    public void setSecret(final String secret) {
        this.secret = secret;
    }

    public void setBaseServerUrl(final String baseServerUrl) {
        this.baseServerUrl = baseServerUrl;
    }

    public void setConfigs(final List<DingTalkConfig> configs) {
        this.configs = configs;
    }

    /**
     * One robot entry; initConfig requires its name to differ from every other entry's name.
     */
    public static class DingTalkConfig {
        /**
         * 名字
         */
        private String name;

        /**
         * 网络token
         */
        private String accessToken;

        private String secret;

        public String getName() {
            return this.name;
        }

        public String getAccessToken() {
            return this.accessToken;
        }

        public String getSecret() {
            return this.secret;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public void setAccessToken(final String accessToken) {
            this.accessToken = accessToken;
        }

        public void setSecret(final String secret) {
            this.secret = secret;
        }
    }
}
