/*
 * Boots a context with an in-memory H2 datasource, the sys_audit_log schema script, MyBatis-Plus,
 * AOP and the audit configuration, calls annotated beans, then reads the saved rows back through
 * SysAuditLogService. The first test checks one row per call, a FAILED row for a thrown call,
 * every copied annotation field and the user from a registered context. The second test covers a
 * class-level annotation, a method annotation overriding it, and the case with no user bean.
 */
package io.gitee.chearnee.fw.audit;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;

import io.gitee.chearnee.fw.audit.annotation.AuditLogAction;
import io.gitee.chearnee.fw.audit.constant.enums.EventLevel;
import io.gitee.chearnee.fw.audit.constant.enums.EventResult;
import io.gitee.chearnee.fw.audit.constant.enums.EventType;
import io.gitee.chearnee.fw.audit.constant.enums.OperationType;
import io.gitee.chearnee.fw.audit.entity.SysAuditLog;
import io.gitee.chearnee.fw.audit.service.SysAuditLogService;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.aop.AopAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.sql.init.SqlInitializationAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class AuditLogTest {

    /**
     * Annotated only on the method; the fail flag selects the throwing path so both outcomes are
     * logged.
     */
    public static class Orders {
        @AuditLogAction(mainModuleName = "shop", subModuleName = "order", eventLevel = EventLevel.HEIGHT,
                eventType = EventType.SYSTEM_EVENT, operationType = OperationType.DELETE, operationString = "删除订单")
        public String remove(boolean fail) {
            if (fail) {
                throw new IllegalStateException("cannot remove");
            }
            return "removed";
        }
    }

    /**
     * The class annotation covers export, while view carries its own annotation, which the aspect
     * prefers.
     */
    @AuditLogAction(mainModuleName = "report", operationType = OperationType.EXPORT)
    public static class Reports {
        public String export() {
            return "exported";
        }

        @AuditLogAction(mainModuleName = "report", subModuleName = "own", operationType = OperationType.SELECT)
        public String view() {
            return "viewed";
        }
    }

    /**
     * Fixed user with id 7 and name alice, registered only by the first test so the second sees no
     * user.
     */
    public static class User implements IAuditUserContext {
        public String getUserName() {
            return "alice";
        }

        public Long getUserId() {
            return 7L;
        }
    }

    /**
     * Orders and Reports are registered as beans so AOP can proxy them; each run builds its own
     * context from this shared setup.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(DataSourceAutoConfiguration.class, SqlInitializationAutoConfiguration.class,
                    MybatisPlusAutoConfiguration.class, AopAutoConfiguration.class, AuditAutoConfiguration.class))
            .withPropertyValues("spring.datasource.url=jdbc:h2:mem:audit",
                    "spring.sql.init.schema-locations=classpath:sql/sys_audit_log.sql")
            .withBean(Orders.class).withBean(Reports.class);

    @Test
    void eachAnnotatedCallLeavesOneRowAndAFailureIsRecordedAndRethrown() {
        runner.withBean(User.class).run(context -> {
            Orders orders = context.getBean(Orders.class);
            assertThat(orders.remove(false)).isEqualTo("removed");
            // The caller still gets the original exception type and message even though a row is
            // written first.
            assertThatThrownBy(() -> orders.remove(true)).isInstanceOf(IllegalStateException.class).hasMessage("cannot remove");

            List<SysAuditLog> rows = context.getBean(SysAuditLogService.class).list();
            // Two calls give two rows: the successful call first, then the failed one.
            assertThat(rows).extracting(SysAuditLog::getEventResult).containsExactly(EventResult.SUCCESS, EventResult.FAILED);
            SysAuditLog row = rows.get(0);
            assertThat(row.getMainModuleName()).isEqualTo("shop");
            assertThat(row.getSubModuleName()).isEqualTo("order");
            assertThat(row.getEventLevel()).isEqualTo(EventLevel.HEIGHT);
            assertThat(row.getEventType()).isEqualTo(EventType.SYSTEM_EVENT);
            assertThat(row.getOperationType()).isEqualTo(OperationType.DELETE);
            assertThat(row.getOperationString()).isEqualTo("删除订单");
            assertThat(row.getUserId()).isEqualTo(7L);
            assertThat(row.getUserName()).isEqualTo("alice");
            assertThat(row.getCreateTime()).isNotNull();
        });
    }

    @Test
    void typeAnnotationCoversItsMethodsAndTheMethodsOwnWinsWithoutAUser() {
        runner.run(context -> {
            context.getBean(Reports.class).export();
            context.getBean(Reports.class).view();
            List<SysAuditLog> rows = context.getBean(SysAuditLogService.class).list();
            assertThat(rows).extracting(SysAuditLog::getOperationType).containsExactly(OperationType.EXPORT, OperationType.SELECT);
            // export sets no subModuleName, so the test expects the empty string that the class
            // annotation carries.
            assertThat(rows).extracting(SysAuditLog::getSubModuleName).containsExactly("", "own");
            // Neither annotation sets eventLevel, so both rows are expected to hold LOW.
            assertThat(rows).extracting(SysAuditLog::getEventLevel).containsOnly(EventLevel.LOW);
            // No User bean in this run, so the user columns stay null.
            assertThat(rows).extracting(SysAuditLog::getUserName).containsOnlyNulls();
        });
    }
}
