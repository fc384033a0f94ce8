/*
 * Gives the audit module a fixed user, example-user with id 1, on every call.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.audit.IAuditUserContext;

import org.springframework.stereotype.Component;

/**
 * 示例的审计用户, 实际应用从登录信息中取得
 */
@Component
public class ExampleAuditUserContext implements IAuditUserContext {

    @Override
    public String getUserName() {
        return "example-user";
    }

    @Override
    public Long getUserId() {
        return 1L;
    }
}
