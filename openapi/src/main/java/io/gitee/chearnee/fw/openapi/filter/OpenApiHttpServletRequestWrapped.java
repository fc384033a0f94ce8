/*
 * Reads the whole request body into memory once, at construction, and serves every later read from
 * that copy, so a filter can read the body as text and the handler can still parse it. Each
 * getInputStream or getReader call starts a fresh stream at the first byte.
 */
package io.gitee.chearnee.fw.openapi.filter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 保存请求体的请求包装, 请求体可被多次读取
 */
public class OpenApiHttpServletRequestWrapped extends HttpServletRequestWrapper {

    private final byte[] body;

    public OpenApiHttpServletRequestWrapped(HttpServletRequest request) throws IOException {
        super(request);
        // Drains the original stream, so the wrapper must be built before anything else reads the
        // body.
        this.body = request.getInputStream().readAllBytes();
    }

    /**
     * 请求体文本
     */
    public String getRequestParams() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public ServletInputStream getInputStream() {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                // True once this stream instance has handed out every byte.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                // ByteArrayInputStream returns -1 at the end, which ends the read.
                return in.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() {
        return new BufferedReader(new InputStreamReader(getInputStream(), StandardCharsets.UTF_8));
    }
}
