/*
 * Annotation that attaches audit metadata (module names, event level, event type, operation type
 * and operation text) to a method or class. Every element has a default, so a bare use gives LOW,
 * BUSINESS_EVENT, the NULL operation (code 0) and empty strings.
 */
package io.gitee.chearnee.fw.audit.annotation;

import io.gitee.chearnee.fw.audit.constant.enums.EventLevel;
import io.gitee.chearnee.fw.audit.constant.enums.EventType;
import io.gitee.chearnee.fw.audit.constant.enums.OperationType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps the annotation readable through reflection while the program runs.
 */
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AuditLogAction {
    /**
     * 所属大模块 模块名
     */
    String mainModuleName() default "";

    /**
     * 所属小模块 子模块名
     */
    String subModuleName() default "";

    /**
     * 事件级别
     */
    EventLevel eventLevel() default EventLevel.LOW;

    /**
     * 事件类型
     */
    EventType eventType() default EventType.BUSINESS_EVENT;

    /**
     * 操作类型
     */
    OperationType operationType() default OperationType.NULL;

    /**
     * 操作内容
     */
    String operationString() default "";
}
