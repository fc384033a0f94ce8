/*
 * Binds an OpenApiContext to the current thread; a read on a thread where none was set returns
 * null.
 */
package io.gitee.chearnee.fw.openapi.constant;

/**
 * 当前线程的OpenApi请求上下文
 */
public class OpenApiContextHolder {

    private static final ThreadLocal<OpenApiContext> CONTEXT = new ThreadLocal<>();

    public static void setOpenApiContext(OpenApiContext openApiContext) {
        CONTEXT.set(openApiContext);
    }

    public static OpenApiContext getOpenApiContext() {
        return CONTEXT.get();
    }

    /**
     * Pooled threads would otherwise carry the context into later requests.
     */
    public static void remove() {
        CONTEXT.remove();
    }

    private OpenApiContextHolder() {
    }
}
