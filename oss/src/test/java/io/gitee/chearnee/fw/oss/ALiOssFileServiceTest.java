/*
 * Tests ALiOssFileService against a local OssStub: each test runs a Spring context with @EnableOss
 * whose endpoint points at the stub, reads uploaded bytes back from the stub, and checks object
 * keys against the path layout. The stub starts once for the class and stops after all tests.
 */
package io.gitee.chearnee.fw.oss;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.gitee.chearnee.fw.oss.config.EnableOss;
import io.gitee.chearnee.fw.stubs.OssStub;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cloud.autoconfigure.RefreshAutoConfiguration;
import org.springframework.context.annotation.Configuration;

class ALiOssFileServiceTest {

    @Configuration
    @EnableOss
    static class App {
    }

    private static OssStub stub;
    private static ApplicationContextRunner runner;

    @BeforeAll
    static void startStub() throws Exception {
        // Port 0 lets the stub pick a free port, read back through getPort.
        stub = new OssStub(0);
        // Application name shop and env test become the first two key segments; bucket files
        // becomes the host prefix of returned URLs.
        runner = new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(RefreshAutoConfiguration.class, JacksonAutoConfiguration.class))
                .withUserConfiguration(App.class).withPropertyValues("spring.application.name=shop",
                        "oss.config.endpoint=http://127.0.0.1:" + stub.getPort(), "oss.config.access-key-id=id",
                        "oss.config.access-key-secret=secret", "oss.config.default-bulk-name=files", "oss.config.env=test");
    }

    @AfterAll
    static void stopStub() {
        stub.stop();
    }

    private static String key(String url) {
        return url.substring(url.indexOf(".127.0.0.1:" + stub.getPort() + "/") + ("127.0.0.1:" + stub.getPort()).length() + 2);
    }

    @Test
    void uploadsUnderTheKeyLayoutAndDownloadsTheSameBytes() {
        runner.run(context -> {
            ALiOssFileService service = context.getBean(ALiOssFileService.class);
            byte[] bytes = "invoice 42\n".getBytes(StandardCharsets.UTF_8);
            String url = service.uploadFile("invoices", "upload", "march.txt", new ByteArrayInputStream(bytes), Map.of("owner", "bob"));
            assertThat(url).startsWith("https://files.127.0.0.1:" + stub.getPort() + "/");
            // Key is shop/test, the first argument, an 8-digit segment, the second argument, then
            // the base name with a dash and 17 digits before the extension.
            assertThat(key(url)).matches("shop/test/invoices/\\d{8}/upload/march-\\d{17}\\.txt");
            assertThat(stub.getObject("files", key(url))).isEqualTo(bytes);
            // Fetches the object path-style, with the bucket in the path, and expects its bytes
            // back as Base64.
            String download = "http://127.0.0.1:" + stub.getPort() + "/files/" + key(url);
            assertThat(service.downFileToBase64Image(download)).isEqualTo(Base64.getEncoder().encodeToString(bytes));

            // A null first argument drops its key segment, and for a.b.csv only the last dot
            // splits off the extension.
            String plain = service.uploadFile(null, "upload", "a.b.csv", new ByteArrayInputStream(bytes), null);
            assertThat(key(plain)).matches("shop/test/\\d{8}/upload/a\\.b-\\d{17}\\.csv");
        });
        // an endpoint given without a scheme names the same host
        runner.withPropertyValues("oss.config.endpoint=127.0.0.1:" + stub.getPort()).run(context -> assertThat(context.getBean(ALiOssFileService.class)
                .uploadFile(null, "upload", "x.txt", new ByteArrayInputStream(new byte[1]), null)).startsWith("https://files.127.0.0.1:" + stub.getPort() + "/shop/"));
    }

    @Test
    void uploadsBase64ImagesWithLineBreaks() {
        runner.run(context -> {
            // Covers every byte value, with indexes 256 to 299 wrapping back to 0 to 43.
            byte[] png = new byte[300];
            for (int i = 0; i < png.length; i++) {
                png[i] = (byte) i;
            }
            // The MIME encoder breaks lines every 76 characters, so the 400 Base64 characters
            // carry CRLF breaks that the upload must get past for the bytes to match.
            String base64 = "data:image/png;base64," + Base64.getMimeEncoder().encodeToString(png);
            assertThat(base64).contains("\r\n");
            String url = context.getBean(ALiOssFileService.class).uploadBase64Image("", "avatar", "me.png", base64, null);
            assertThat(stub.getObject("files", key(url))).isEqualTo(png);
            // A JPEG data prefix must decode the same way.
            String jpeg = "data:image/jpeg;base64," + Base64.getMimeEncoder().encodeToString(png);
            assertThat(stub.getObject("files", key(context.getBean(ALiOssFileService.class).uploadBase64Image("", "avatar", "me.jpg", jpeg, null)))).isEqualTo(png);
        });
    }

    @Test
    void refusesAMissingNameOrExtension() {
        runner.run(context -> {
            ALiOssFileService service = context.getBean(ALiOssFileService.class);
            // A name without a dot, or ending in one, has no extension; a blank name gets the
            // missing-name message instead.
            assertThatThrownBy(() -> service.uploadFile(null, "upload", "README", new ByteArrayInputStream(new byte[1]), null))
                    .hasMessage("请传入文件的扩展名");
            assertThatThrownBy(() -> service.uploadFile(null, "upload", "notes.", new ByteArrayInputStream(new byte[1]), null))
                    .hasMessage("请传入文件的扩展名");
            assertThatThrownBy(() -> service.uploadFile(null, "upload", " ", new ByteArrayInputStream(new byte[1]), null))
                    .hasMessage("请传入文件名");
        });
    }
}
