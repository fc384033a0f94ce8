/*
 * Spring configuration that scans this package and its subpackages for beans and binds
 * DingTalkProperties from configuration.
 */
package io.gitee.chearnee.fw.dingtalk;

import io.gitee.chearnee.fw.dingtalk.property.DingTalkProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;

@ComponentScan
@EnableConfigurationProperties(DingTalkProperties.class)
public class DingTalkConfiguration {

    public DingTalkConfiguration() {
    }

}
