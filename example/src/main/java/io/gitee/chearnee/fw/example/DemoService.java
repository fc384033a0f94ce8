/*
 * Two @Async tasks report their worker thread name. contextValue also appends CONTEXT, which the
 * caller sets before calling.
 */
package io.gitee.chearnee.fw.example;

import com.alibaba.ttl.TransmittableThreadLocal;

import java.util.concurrent.CompletableFuture;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 异步任务示例
 */
@Service
public class DemoService {

    /**
     * TransmittableThreadLocal, so a TTL-wrapped executor copies the submitting thread's value to
     * the worker.
     */
    public static final TransmittableThreadLocal<String> CONTEXT = new TransmittableThreadLocal<>();

    @Async
    public CompletableFuture<String> threadName() {
        return CompletableFuture.completedFuture(Thread.currentThread().getName());
    }

    @Async("ttlTaskExecutor")
    public CompletableFuture<String> contextValue() {
        return CompletableFuture.completedFuture(Thread.currentThread().getName() + " " + CONTEXT.get());
    }
}
