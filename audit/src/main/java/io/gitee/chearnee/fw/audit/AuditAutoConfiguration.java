package io.gitee.chearnee.fw.audit;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.ComponentScan;

/**
 * 审计模块自动配置: 注册审计Service, Mapper 与切面
 */
@ComponentScan
@MapperScan("io.gitee.chearnee.fw.audit.mapper")
public class AuditAutoConfiguration {

}
