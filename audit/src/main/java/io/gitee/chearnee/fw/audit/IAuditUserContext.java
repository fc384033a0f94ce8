package io.gitee.chearnee.fw.audit;

/**
 * 审计日志用户上下文
 */
public interface IAuditUserContext {

    /**
     * 操作用户名
     */
    String getUserName();

    /**
     * 操作用户ID
     */
    Long getUserId();
}
