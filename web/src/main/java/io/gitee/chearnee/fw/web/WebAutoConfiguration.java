/*
 * Scans this class's package and its subpackages for Spring components.
 */
package io.gitee.chearnee.fw.web;

import org.springframework.context.annotation.ComponentScan;

@ComponentScan
public class WebAutoConfiguration {

}
