package io.gitee.chearnee.fw.audit.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import io.gitee.chearnee.fw.audit.entity.SysAuditLog;
import io.gitee.chearnee.fw.audit.mapper.SysAuditLogMapper;
import io.gitee.chearnee.fw.audit.service.SysAuditLogService;

import org.springframework.stereotype.Service;

/**
 * 审计Service实现类
 */
@Service
public class SysAuditLogServiceImpl extends ServiceImpl<SysAuditLogMapper, SysAuditLog> implements SysAuditLogService {
}
