/*
 * Thin endpoints that pass multipart uploads, base64 text and download URLs to the object storage
 * file service and return its String result.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.oss.ALiOssFileService;

import java.io.IOException;

import lombok.AllArgsConstructor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传下载示例
 */
@RestController
@RequestMapping("/oss")
@AllArgsConstructor
public class OssController {

    private final ALiOssFileService aLiOssFileService;

    @PostMapping("/upload")
    public String upload(@RequestParam MultipartFile file, @RequestParam(required = false) String prefix) throws IOException {
        // prefix may be null. The IOException from reading the multipart stream propagates to the
        // caller.
        return aLiOssFileService.uploadFile(prefix, "upload", file.getOriginalFilename(), file.getInputStream(), null);
    }

    /**
     * 请求体为 base64 文本, 可带 data:image/png;base64, 这类前缀
     */
    @PostMapping("/base64")
    public String uploadBase64(@RequestParam String name, @RequestBody String base64) {
        // The whole request body is read as text and passed on as the base64 string.
        return aLiOssFileService.uploadBase64Image(null, "image", name, base64, null);
    }

    @GetMapping("/download")
    public String download(@RequestParam String url) {
        // Answers with the service's base64 text for the file at url.
        return aLiOssFileService.downFileToBase64Image(url);
    }
}
