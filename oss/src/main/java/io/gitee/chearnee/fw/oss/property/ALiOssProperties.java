/*
 * Binds the oss.config properties used to reach object storage: endpoint, access key pair, the
 * default bucket and an environment segment for file paths.
 */
package io.gitee.chearnee.fw.oss.property;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 阿里云OSS配置, 绑定 oss.config 下的属性
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "oss.config")
public class ALiOssProperties {

    /**
     * 访问地址, 如 https://oss-cn-hangzhou.aliyuncs.com
     */
    private String endpoint;

    private String accessKeyId;

    private String accessKeySecret;

    /**
     * 默认存储桶
     */
    private String defaultBulkName;

    /**
     * 环境, 作为文件路径的第二段
     */
    private String env;
}
