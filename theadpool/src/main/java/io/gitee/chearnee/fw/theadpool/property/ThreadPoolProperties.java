package io.gitee.chearnee.fw.theadpool.property;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import lombok.Getter;
import lombok.Setter;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 线程池配置, 绑定 fw.config.pool 下的属性
 */
@Getter
@Setter
@ConfigurationProperties(prefix = "fw.config.pool")
public class ThreadPoolProperties {

    /**
     * 核心线程数
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors();

    /**
     * 最大线程数
     */
    private int maxPoolSize = Runtime.getRuntime().availableProcessors() * 2;

    /**
     * 队列容量
     */
    private int queueCapacity = 1024;

    /**
     * 空闲线程存活秒数
     */
    private int keepAliveTime = 60;

    /**
     * 线程名前缀
     */
    private String threadNamePrefix = "fw-async-Service-";

    /**
     * 拒绝策略, 需有无参构造
     */
    private Class<? extends RejectedExecutionHandler> rejectedExecutionHandler = ThreadPoolExecutor.CallerRunsPolicy.class;
}
