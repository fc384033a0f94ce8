package io.gitee.chearnee.fw.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Aliyun OSS, the cloud service that can't be reached here. It is not the real
 * service: an HTTP server on 127.0.0.1, path-style (/bucket/key), that keeps buckets and objects in
 * memory and answers the calls ALiOssFileService makes through the SDK: the bucket's ACL (whether the
 * bucket exists; NoSuchBucket until it is created), create a bucket, put an object (keeping its
 * bytes and metadata headers) and get an object, with OSS's status codes and XML error body.
 * Requests are not authenticated.
 * <p>
 * Start: java -cp stubs/target/classes io.gitee.chearnee.fw.stubs.OssStub PORT
 * (the README gives the Maven command).
 */
public class OssStub {

    static class StoredObject {
        final byte[] bytes;
        final Map<String, List<String>> headers = new HashMap<>();

        StoredObject(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private final Set<String> buckets = ConcurrentHashMap.newKeySet();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    public OssStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bytes stored under bucket/key, or null.
     */
    public byte[] getObject(String bucket, String key) {
        StoredObject object = objects.get(bucket + "/" + key);
        return object == null ? null : object.bytes;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8).substring(1);
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 || slash == path.length() - 1 ? null : path.substring(slash + 1);
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        if (bucket.isEmpty()) {
            error(exchange, 400, "InvalidBucketName", "The specified bucket is not valid.", bucket);
        } else if (key == null && "PUT".equals(method)) {
            // Any nonempty name is accepted here, unlike OSS, which rejects bucket names outside 3
            // to 63 lowercase letters, digits and hyphens.
            buckets.add(bucket);
            System.out.println("bucket created: " + bucket);
            send(exchange, 200, null, new byte[0]);
        } else if (!buckets.contains(bucket)) {
            error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.", bucket);
        } else if (key == null && "GET".equals(method)) {
            // The ACL is fixed at private for every bucket, unlike OSS, which returns the ACL the
            // bucket actually has.
            send(exchange, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AccessControlPolicy><Owner><ID>stub</ID>"
                    + "<DisplayName>stub</DisplayName></Owner><AccessControlList><Grant>private</Grant></AccessControlList>"
                    + "</AccessControlPolicy>").getBytes(StandardCharsets.UTF_8));
        } else if (key != null && "PUT".equals(method)) {
            StoredObject object = new StoredObject(body);
            exchange.getRequestHeaders().forEach((name, values) -> {
                String lower = name.toLowerCase();
                if (lower.startsWith("x-oss-meta-") || lower.startsWith("content-") || lower.equals("cache-control")) {
                    object.headers.put(name, values);
                }
            });
            objects.put(bucket + "/" + key, object);
            System.out.println("object stored: " + bucket + "/" + key + " (" + body.length + " bytes)");
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(exchange, 200, null, new byte[0]);
        } else if (key != null && "GET".equals(method)) {
            StoredObject object = objects.get(bucket + "/" + key);
            if (object == null) {
                error(exchange, 404, "NoSuchKey", "The specified key does not exist.", bucket);
                return;
            }
            object.headers.forEach((name, values) -> exchange.getResponseHeaders().put(name, values));
            exchange.getResponseHeaders().set("ETag", "\"" + md5(object.bytes) + "\"");
            send(exchange, 200, null, object.bytes);
        } else {
            // HEAD, DELETE and other methods end here with 405, whereas OSS supports them, for
            // example HeadObject and DeleteObject.
            error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", bucket);
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message, String bucket) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n  <BucketName>" + bucket + "</BucketName>\n</Error>\n";
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        OssStub stub = new OssStub(Integer.parseInt(args[0]));
        System.out.println("OSS stand-in on http://127.0.0.1:" + stub.getPort());
    }
}
