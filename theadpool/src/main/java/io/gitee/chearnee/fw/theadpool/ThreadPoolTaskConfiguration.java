/*
 * Builds Spring thread pools from the bound ThreadPoolProperties through one shared private
 * builder. The primary taskExecutor bean uses the configured thread-name prefix. When
 * fw.config.pool.ttl.enabled is absent or "true", a second pool gets a "TTL-" prefix, is started
 * here and is returned inside a TtlExecutors wrapper. The raw pool is kept in a field so the
 * @PreDestroy hook can shut it down.
 */
package io.gitee.chearnee.fw.theadpool;

import com.alibaba.ttl.threadpool.TtlExecutors;

import io.gitee.chearnee.fw.theadpool.property.ThreadPoolProperties;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;

import javax.annotation.PreDestroy;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.util.StringUtils;

/**
 * 线程池配置
 */
@Configuration
@EnableConfigurationProperties({ThreadPoolProperties.class})
@EnableAsync
public class ThreadPoolTaskConfiguration {

    @Autowired
    private ThreadPoolProperties threadPoolProperties;

    /**
     * The pool inside the TTL wrapper, which Spring does not see and so does not shut down.
     */
    private ThreadPoolTaskExecutor ttlExecutor;

    @Primary
    @Bean
    public ThreadPoolTaskExecutor taskExecutor() {

        // Returned unstarted; Spring initializes and destroys it itself, because this bean is a
        // ThreadPoolTaskExecutor.
        return buildThreadPoolTaskExecutor(threadPoolProperties.getThreadNamePrefix());
    }


    /**
     * fw.config.pool.ttl.enabled 不配置，就会有这个bean
     */
    @ConditionalOnProperty(prefix = "fw.config.pool.ttl",
            value = {"enabled"}, havingValue = "true", matchIfMissing = true)
    @Bean(name = "ttlTaskExecutor")
    public Executor ttlTaskExecutor() {
        String threadNamePrefix = "TTL-fw-async-Service-";
        // For example, a prefix of "order-" gives "TTL-order-", while a null or blank prefix keeps
        // the default.
        if (StringUtils.hasText(threadPoolProperties.getThreadNamePrefix())) {
            threadNamePrefix = "TTL-" + threadPoolProperties.getThreadNamePrefix();
        }
        ThreadPoolTaskExecutor executor = buildThreadPoolTaskExecutor(threadNamePrefix);
        executor.setBeanName("ttlTaskExecutor");
        // Must be started here: the wrapper, not this pool, is the bean, so Spring never runs its
        // startup, and an uninitialized pool rejects every task.
        executor.initialize();
        // Set only when this conditional bean is created, so the field stays null otherwise.
        ttlExecutor = executor;
        return TtlExecutors.getTtlExecutor(executor);
    }

    @PreDestroy
    public void shutdownTtlExecutor() {
        if (ttlExecutor != null) {
            ttlExecutor.shutdown();
        }
    }

    /**
     * 构建任务线程池
     */
    private ThreadPoolTaskExecutor buildThreadPoolTaskExecutor(String threadNamePrefix) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(threadPoolProperties.getCorePoolSize());
        executor.setMaxPoolSize(threadPoolProperties.getMaxPoolSize());
        executor.setQueueCapacity(threadPoolProperties.getQueueCapacity());
        executor.setKeepAliveSeconds(threadPoolProperties.getKeepAliveTime());
        executor.setThreadNamePrefix(threadNamePrefix);
        // 线程池拒绝策略
        RejectedExecutionHandler rejectedExecutionHandler = BeanUtils.instantiateClass(threadPoolProperties.getRejectedExecutionHandler());
        executor.setRejectedExecutionHandler(rejectedExecutionHandler);
        // Returned uninitialized; each caller decides who starts it.
        return executor;
    }

}
