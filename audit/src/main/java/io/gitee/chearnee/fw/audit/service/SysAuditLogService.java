package io.gitee.chearnee.fw.audit.service;

import com.baomidou.mybatisplus.extension.service.IService;

import io.gitee.chearnee.fw.audit.entity.SysAuditLog;

/**
 * 审计Service
 */
public interface SysAuditLogService extends IService<SysAuditLog> {
}
