/*
 * Example REST endpoints for the audit module: create and delete carry AuditLogAction, so the
 * aspect writes one row per call, and logs returns the stored rows. delete calls FwAsserts.fail;
 * if that throws, the aspect records the call as FAILED and the exception reaches the client.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.audit.annotation.AuditLogAction;
import io.gitee.chearnee.fw.audit.constant.enums.EventLevel;
import io.gitee.chearnee.fw.audit.constant.enums.OperationType;
import io.gitee.chearnee.fw.audit.entity.SysAuditLog;
import io.gitee.chearnee.fw.audit.service.SysAuditLogService;
import io.gitee.chearnee.fw.web.util.FwAsserts;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 审计日志示例
 */
@RestController
@RequestMapping("/audit")
@AllArgsConstructor
public class AuditController {

    private final SysAuditLogService sysAuditLogService;

    /**
     * No eventLevel is set, so the row takes the annotation's default level, unlike delete's
     * HEIGHT.
     */
    @AuditLogAction(mainModuleName = "example", subModuleName = "order", operationType = OperationType.INSERT, operationString = "新增订单")
    @PostMapping("/orders/{name}")
    public String create(@PathVariable String name) {
        return "created " + name;
    }

    @AuditLogAction(mainModuleName = "example", subModuleName = "order", eventLevel = EventLevel.HEIGHT,
            operationType = OperationType.DELETE, operationString = "删除订单")
    @DeleteMapping("/orders/{name}")
    public String delete(@PathVariable String name) {
        // The message includes the path name.
        FwAsserts.fail("订单 " + name + " 不可删除");
        return null;
    }

    @GetMapping("/logs")
    public List<SysAuditLog> logs() {
        // Returns every stored row in one list, with no paging or filter.
        return sysAuditLogService.list();
    }
}
