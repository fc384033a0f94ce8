/*
 * Spring bean that moves files between the application and an OSS bucket using one client built
 * from the injected properties. initClient creates the client after injection and dispose shuts it
 * down, so every other method relies on that shared client existing. downFileToBase64Image fetches
 * an object by its URL and returns its bytes as one line of Base64. uploadBase64Image decodes a
 * Base64 string and hands the bytes to uploadFile. uploadFile builds a dated object key, creates
 * the bucket if needed, stores the object with metadata and returns its public URL.
 */
package io.gitee.chearnee.fw.oss;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.OSSObject;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PutObjectRequest;
import com.aliyun.oss.model.PutObjectResult;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.gitee.chearnee.fw.oss.property.ALiOssProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Refresh scope lets a configuration refresh rebuild this bean, so initClient runs again with the
 * new endpoint and credentials.
 */
@Component
@RefreshScope
public class ALiOssFileService {
    private static final Logger log = LoggerFactory.getLogger(ALiOssFileService.class);

    @Autowired
    ApplicationContext applicationContext;

    @Autowired
    private ALiOssProperties aLiOssProperties;

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Shared by all transfer methods; it stays null until initClient runs.
     */
    private OSS client;

    @PostConstruct
    public void initClient() {
        client = new OSSClientBuilder().build(
                aLiOssProperties.getEndpoint(),
                aLiOssProperties.getAccessKeyId(),
                aLiOssProperties.getAccessKeySecret());
    }

    @PreDestroy
    public void dispose() {
        client.shutdown();
    }


    @SneakyThrows
    public String downFileToBase64Image(String baseImgUrl) {
        final URL url = new URL(baseImgUrl);
        // The object is addressed by its full URL rather than by bucket and key, and no extra
        // headers are passed.
        GetObjectRequest getObjectRequest = new GetObjectRequest(url, null);
        OSSObject object = client.getObject(getObjectRequest);
        // A missing object yields an empty string rather than an exception.
        if (object == null) return "";
        String encode = "";
        try (ByteArrayOutputStream data = new ByteArrayOutputStream()) {
            try (InputStream in = object.getObjectContent()) {
                byte[] buffer = new byte[1024];
                int len = -1;
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(buffer)) != -1) {
                    data.write(buffer, 0, len);
                }
            }
            // 对字节数组Base64编码
            Base64.Encoder encoder = Base64.getMimeEncoder();
            // The MIME encoder wraps its output with line breaks, which the return strips to give one
            // line.
            encode = encoder.encodeToString(data.toByteArray());
        }
        // 返回Base64编码过的字节数组字符串
        return encode.replaceAll("[\\s*\t\n\r]", "");
    }


    /**
     * Returns the object URL, or null after logging when decoding or upload fails, so callers must
     * check for null.
     */
    public String uploadBase64Image(String prefixName, String actionName, String fileName, String base64Image,
                                    Map<String, String> extraInfo) {
        // A data-URL header of any image type, such as data:image/png;base64, is removed before decoding.
        String base64String = base64Image.replaceFirst("^data:[^,]*;base64,", "");
        try {
            // The MIME decoder skips characters outside the Base64 alphabet, so input wrapped over
            // several lines still decodes.
            byte[] buffer = Base64.getMimeDecoder().decode(base64String);
            return uploadFile(prefixName, actionName, fileName, new ByteArrayInputStream(buffer),extraInfo);
        } catch (Exception e) {
            // Only the exception text is logged, without the stack trace.
            log.error("上传base64文件失败:{}", e.toString());
        }
        return null;
    }


    /**
     * <p>
     * 上传文件
     * <p/>
     *
     * @param actionName  行为名称（必选）
     * @param fileName    文件名(必选)
     * @param prefixName  前缀名称(可不传)
     * @param inputStream 输入流(必选)
     */
    @SneakyThrows
    public String uploadFile(String prefixName, String actionName, String fileName, InputStream inputStream,
                                 Map<String, String> extraInfo) {
        if (!StringUtils.hasText(fileName)) {
            throw new RuntimeException("请传入文件名");
        }
        int extIndex = fileName.lastIndexOf(".");
        // The name needs a dot that is not its last character: "a.png" passes, while "a" and "a."
        // are rejected.
        if (extIndex < 0 || extIndex == fileName.length() - 1) {
            throw new RuntimeException("请传入文件的扩展名");
        }
        // Creates the default bucket when it is absent, so the first upload can also set it up.
        if (!client.doesBucketExist(aLiOssProperties.getDefaultBulkName())) {
            client.createBucket(aLiOssProperties.getDefaultBulkName());
        }
        // Builds keys like app/env[/prefix]/<yyyyMMdd>/action/name-<yyyyMMddHHmmssSSS>.ext. With
        // app "shop", env "dev", no prefix, action "avatar" and file "me.png", this gives
        // "shop/dev/<day>/avatar/me-<time>.png". Throws if spring.application.name is unset.
        StringBuilder stringBuilder = new StringBuilder(
                Objects.requireNonNull(applicationContext.getEnvironment()
                        .getProperty("spring.application.name")))
                .append("/")
                .append(aLiOssProperties.getEnv());
        if (StringUtils.hasText(prefixName)) {
            stringBuilder.append("/").append(prefixName);
        }
        stringBuilder.append("/").append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        stringBuilder.append("/").append(actionName);
        // The millisecond timestamp keeps repeated uploads of the same file name apart unless they
        // land in the same millisecond.
        stringBuilder.append("/").append(fileName, 0, extIndex)
                .append("-").append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS")))
                .append(fileName.substring(extIndex));
        String filePath = stringBuilder.toString();
        final ObjectMetadata metadata = new ObjectMetadata();
        // Inline disposition asks browsers to display the file, and no-store tells caches not to
        // keep it.
        metadata.setContentDisposition("inline");
        metadata.setCacheControl("no-store");
        if (extraInfo != null) {
            // Each extraInfo entry becomes user metadata on the object.
            extraInfo.forEach((key, value) -> metadata.addUserMetadata(key, value));
        }
        final PutObjectResult putObjectResult = client.putObject(
                new PutObjectRequest(aLiOssProperties.getDefaultBulkName(), filePath, inputStream, metadata));
        log.info("上传oss:{}",objectMapper.writeValueAsString(putObjectResult));
        return "https://" + aLiOssProperties.getDefaultBulkName() + "." + aLiOssProperties.getEndpoint().replaceFirst("^[^/]*//", "") +
                "/" + filePath;
    }


}
