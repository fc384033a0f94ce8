/*
 * MyBatis-Plus entity for table sys_audit_log, with one row per audited call; AuditLogAspect fills
 * every column except the id from the annotation, the call outcome, the clock and the optional
 * user.
 */
package io.gitee.chearnee.fw.audit.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.gitee.chearnee.fw.audit.constant.enums.EventLevel;
import io.gitee.chearnee.fw.audit.constant.enums.EventResult;
import io.gitee.chearnee.fw.audit.constant.enums.EventType;
import io.gitee.chearnee.fw.audit.constant.enums.OperationType;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * 审计日志
 */
@Getter
@Setter
@TableName("sys_audit_log")
public class SysAuditLog {

    /**
     * AUTO leaves the key to the database's auto-increment column, so it is null until the row is
     * inserted.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 所属大模块
     */
    private String mainModuleName;

    /**
     * 所属小模块
     */
    private String subModuleName;

    private EventLevel eventLevel;

    private EventType eventType;

    private OperationType operationType;

    /**
     * 操作内容
     */
    private String operationString;

    private EventResult eventResult;

    /**
     * Together with userName, stays null when no IAuditUserContext bean exists.
     */
    private Long userId;

    private String userName;

    private LocalDateTime createTime;
}
