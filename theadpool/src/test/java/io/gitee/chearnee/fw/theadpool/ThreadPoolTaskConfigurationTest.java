/*
 * Starts a context with only @EnableFWTaskExecutor and checks three things: fw.config.pool
 * properties size the primary executor, ttlTaskExecutor passes TransmittableThreadLocal values to
 * pooled threads, and ttl.enabled=false drops ttlTaskExecutor.
 */
package io.gitee.chearnee.fw.theadpool;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.ttl.TransmittableThreadLocal;

import io.gitee.chearnee.fw.theadpool.annotation.EnableFWTaskExecutor;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

class ThreadPoolTaskConfigurationTest {

    @Configuration
    @EnableFWTaskExecutor
    static class App {
    }

    private final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(App.class);

    @Test
    void poolsAreSizedByPropertiesAndTtlValuesReachPooledThreads() {
        // The $ form names the nested AbortPolicy class so the string can bind to a Class
        // property.
        runner.withPropertyValues("fw.config.pool.core-pool-size=1", "fw.config.pool.max-pool-size=3",
                "fw.config.pool.thread-name-prefix=app-",
                "fw.config.pool.rejected-execution-handler=java.util.concurrent.ThreadPoolExecutor$AbortPolicy").run(context -> {
            ThreadPoolTaskExecutor primary = context.getBean(ThreadPoolTaskExecutor.class);
            assertThat(context.getBean("taskExecutor")).isSameAs(primary);
            assertThat(primary.getCorePoolSize()).isEqualTo(1);
            assertThat(primary.getMaxPoolSize()).isEqualTo(3);
            assertThat(primary.getThreadPoolExecutor().getRejectedExecutionHandler()).isInstanceOf(ThreadPoolExecutor.AbortPolicy.class);

            Executor ttl = context.getBean("ttlTaskExecutor", Executor.class);
            TransmittableThreadLocal<String> value = new TransmittableThreadLocal<>();
            value.set("first");
            // Running a task first creates the pool thread while value is still first, so the
            // later check shows that the value set at submit time is the one that reaches the
            // thread.
            CompletableFuture.runAsync(() -> { }, ttl).join();
            value.set("second");
            String seen = CompletableFuture.supplyAsync(() -> Thread.currentThread().getName() + " " + value.get(), ttl).join();
            // The expected name is thread 1 under a TTL- prefix, so both tasks ran on the same
            // reused thread.
            assertThat(seen).isEqualTo("TTL-app-1 second");
        });
    }

    @Test
    void ttlPoolCanBeSwitchedOff() {
        runner.withPropertyValues("fw.config.pool.ttl.enabled=false").run(context -> {
            assertThat(context).hasBean("taskExecutor").doesNotHaveBean("ttlTaskExecutor");
            // No prefix is set here, so the default from ThreadPoolProperties applies.
            assertThat(context.getBean(ThreadPoolTaskExecutor.class).getThreadNamePrefix()).isEqualTo("fw-async-Service-");
        });
    }
}
