package io.gitee.chearnee.fw.audit.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import io.gitee.chearnee.fw.audit.entity.SysAuditLog;

/**
 * 审计Mapper
 */
public interface SysAuditLogMapper extends BaseMapper<SysAuditLog> {
}
