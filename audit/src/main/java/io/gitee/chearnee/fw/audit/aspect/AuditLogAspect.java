/*
 * Wraps each call to a method that carries AuditLogAction, or to any method of a type that carries
 * it, and saves one SysAuditLog row once the call has returned or thrown. The annotation is looked
 * up on the method first and then on the target class. The outcome starts as FAILED and becomes
 * SUCCESS only after proceed returns, so a thrown exception is recorded as FAILED before it
 * propagates. When an IAuditUserContext bean is available, its user id and name are copied onto
 * the row.
 */
package io.gitee.chearnee.fw.audit.aspect;

import io.gitee.chearnee.fw.audit.IAuditUserContext;
import io.gitee.chearnee.fw.audit.annotation.AuditLogAction;
import io.gitee.chearnee.fw.audit.constant.enums.EventResult;
import io.gitee.chearnee.fw.audit.entity.SysAuditLog;
import io.gitee.chearnee.fw.audit.service.SysAuditLogService;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;

/**
 * 审计日志切面: 方法执行后按 @AuditLogAction 保存一条审计日志, 方法上的注解优先于类上的
 */
@Aspect
@Component
@AllArgsConstructor
public class AuditLogAspect {

    private final SysAuditLogService sysAuditLogService;
    /**
     * Wrapped in ObjectProvider so the aspect still starts when no user context bean is defined;
     * the user columns then stay null.
     */
    private final ObjectProvider<IAuditUserContext> auditUserContext;

    @Around("@annotation(io.gitee.chearnee.fw.audit.annotation.AuditLogAction) || @within(io.gitee.chearnee.fw.audit.annotation.AuditLogAction)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        // Checking the method first lets its own annotation override the class one, e.g.
        // Reports.view in the test is logged as SELECT rather than the class's EXPORT.
        AuditLogAction action = AnnotatedElementUtils.findMergedAnnotation(((MethodSignature) joinPoint.getSignature()).getMethod(), AuditLogAction.class);
        if (action == null) {
            // Reached for methods that matched only through @within, where the annotation sits on
            // the target class.
            action = AnnotatedElementUtils.findMergedAnnotation(joinPoint.getTarget().getClass(), AuditLogAction.class);
        }
        // Stays FAILED whenever proceed throws, because the assignment to SUCCESS below is then
        // skipped.
        EventResult eventResult = EventResult.FAILED;
        try {
            Object result = joinPoint.proceed();
            eventResult = EventResult.SUCCESS;
            return result;
        } finally {
            // Runs on both paths; on failure the row is saved first and the exception then
            // continues to the caller.
            save(action, eventResult);
        }
    }

    private void save(AuditLogAction action, EventResult eventResult) {
        SysAuditLog sysAuditLog = new SysAuditLog();
        sysAuditLog.setMainModuleName(action.mainModuleName());
        sysAuditLog.setSubModuleName(action.subModuleName());
        sysAuditLog.setEventLevel(action.eventLevel());
        sysAuditLog.setEventType(action.eventType());
        sysAuditLog.setOperationType(action.operationType());
        sysAuditLog.setOperationString(action.operationString());
        sysAuditLog.setEventResult(eventResult);
        sysAuditLog.setCreateTime(LocalDateTime.now());
        // The callback runs only if a user context bean can be obtained; otherwise userId and
        // userName are left unset.
        auditUserContext.ifAvailable(user -> {
            sysAuditLog.setUserId(user.getUserId());
            sysAuditLog.setUserName(user.getUserName());
        });
        sysAuditLogService.save(sysAuditLog);
    }
}
