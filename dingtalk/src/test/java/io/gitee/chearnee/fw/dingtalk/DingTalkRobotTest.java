/*
 * Starts a local robot stub that accepts token robot-token with secret robot-secret, points the
 * DingTalk base URL at it, and configures two named robots that share the token but differ in
 * secret. The tests check that text, markdown and link messages reach the stub with the right
 * msgtype and content, and that the robot with the wrong secret gets false with nothing recorded.
 * They also check that the top-level access-token and secret serve the robot looked up by a null
 * name, and that duplicate robot names fail startup.
 */
package io.gitee.chearnee.fw.dingtalk;

import static org.assertj.core.api.Assertions.assertThat;

import io.gitee.chearnee.fw.dingtalk.config.EnableDingTalk;
import io.gitee.chearnee.fw.stubs.DingTalkRobotStub;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cloud.autoconfigure.RefreshAutoConfiguration;
import org.springframework.context.annotation.Configuration;

class DingTalkRobotTest {

    @Configuration
    @EnableDingTalk
    static class App {
    }

    /**
     * Shared by every test and started once; port 0, and the bound port is read back through
     * getPort for the base URL.
     */
    private static DingTalkRobotStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new DingTalkRobotStub(0, "robot-token", "robot-secret");
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    private ApplicationContextRunner runner() {
        // configs[1] reuses the valid token with a different secret, so only the signature can
        // tell the two robots apart.
        return new ApplicationContextRunner().withConfiguration(AutoConfigurations.of(RefreshAutoConfiguration.class))
                .withUserConfiguration(App.class).withPropertyValues(
                        "dingtalk.config.base-server-url=http://127.0.0.1:" + stub.getPort(),
                        "dingtalk.config.configs[0].name=ops", "dingtalk.config.configs[0].access-token=robot-token",
                        "dingtalk.config.configs[0].secret=robot-secret",
                        "dingtalk.config.configs[1].name=wrong", "dingtalk.config.configs[1].access-token=robot-token",
                        "dingtalk.config.configs[1].secret=not-the-secret");
    }

    @Test
    void sendsSignedMessagesToTheNamedRobot() {
        runner().run(context -> {
            DingTalkManager manager = context.getBean(DingTalkManager.class);
            // Cleared because the stub and its recorded messages outlive each context.
            stub.received.clear();
            assertThat(manager.getRobot("ops").sendText("disk almost full", null)).isTrue();
            assertThat(manager.getRobot("ops").sendMarkdown("report", "## all good", null)).isTrue();
            assertThat(manager.getRobot("ops").sendLink("docs", "read me", "http://127.0.0.1/p.png", "http://127.0.0.1/doc", null)).isTrue();
            // Messages are expected in send order, each with its own msgtype.
            assertThat(stub.received).extracting(m -> m.get("msgtype").asText()).containsExactly("text", "markdown", "link");
            assertThat(stub.received.get(0).at("/text/content").asText()).isEqualTo("disk almost full");
            assertThat(stub.received.get(1).at("/markdown/text").asText()).isEqualTo("## all good");
            assertThat(stub.received.get(2).at("/link/messageUrl").asText()).isEqualTo("http://127.0.0.1/doc");

            // The wrongly signed send reports false, and the count stays at 3, so the stub
            // recorded nothing for it.
            assertThat(manager.getRobot("wrong").sendText("never seen", null)).isFalse();
            assertThat(stub.received).hasSize(3);
        });
    }

    @Test
    void legacyTokenAndSecretServeAsDefault() {
        // Adds the top-level token and secret to the named configs; getRobot(null) then returns
        // the robot built from them.
        runner().withPropertyValues("dingtalk.config.access-token=robot-token", "dingtalk.config.secret=robot-secret").run(context -> {
            stub.received.clear();
            assertThat(context.getBean(DingTalkManager.class).getRobot(null).sendText("to default", null)).isTrue();
            assertThat(stub.received.get(0).at("/text/content").asText()).isEqualTo("to default");
        });
    }

    @Test
    void duplicateConfigNamesStopStartUp() {
        // A second config named ops makes context startup fail with this message.
        runner().withPropertyValues("dingtalk.config.configs[1].name=ops").run(context ->
                assertThat(context).getFailure().hasStackTraceContaining("dingTalk configs name must be one"));
    }
}
