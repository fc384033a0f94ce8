/*
 * Registers ALiOssProperties binding and scans this package and its subpackages so
 * ALiOssFileService becomes a bean when EnableOss imports it.
 */
package io.gitee.chearnee.fw.oss;

import io.gitee.chearnee.fw.oss.property.ALiOssProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({ALiOssProperties.class})
@ComponentScan
public class OssCofig {
}
