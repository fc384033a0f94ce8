package io.gitee.chearnee.fw.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the DingTalk robot API, whose server can't be reached here. It is not the real
 * service: an HTTP server on 127.0.0.1 that takes POST /robot/send?access_token=..&timestamp=..&sign=..
 * with a JSON body (msgtype and its text, markdown or link), checks the token and the HmacSHA256
 * sign of "timestamp\nsecret" against the token and secret it was started with, prints the message
 * and answers {"errcode":0,"errmsg":"ok"}, or a non-zero errcode with a message.
 * <p>
 * Start: java -cp stubs/target/classes:JACKSON_JARS io.gitee.chearnee.fw.stubs.DingTalkRobotStub PORT TOKEN SECRET
 * (the README gives the Maven command).
 */
public class DingTalkRobotStub {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String accessToken;
    private final String secret;
    private final HttpServer server;

    /**
     * The message bodies accepted so far, in order.
     */
    public final List<JsonNode> received = new CopyOnWriteArrayList<>();

    public DingTalkRobotStub(int port, String accessToken, String secret) throws IOException {
        this.accessToken = accessToken;
        this.secret = secret;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/robot/send", this::send);
        this.server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void send(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.putIfAbsent(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        int errcode = 0;
        String errmsg = "ok";
        if (!accessToken.equals(query.get("access_token"))) {
            errcode = 300001;
            errmsg = "token is not exist";
        } else if (!sign(query.get("timestamp")).equals(query.get("sign"))) {
            errcode = 310000;
            errmsg = "sign not match";
        } else {
            JsonNode message = MAPPER.readTree(body);
            if (!message.hasNonNull("msgtype") || !message.has(message.get("msgtype").asText())) {
                errcode = 400001;
                errmsg = "msgtype and its content are required";
            } else {
                received.add(message);
                System.out.println("robot message: " + message);
            }
        }
        byte[] answer = MAPPER.writeValueAsBytes(Map.of("errcode", errcode, "errmsg", errmsg));
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private String sign(String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signData = mac.doFinal((timestamp + "\n" + secret).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signData);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        DingTalkRobotStub stub = new DingTalkRobotStub(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("DingTalk robot stand-in on http://127.0.0.1:" + stub.getPort() + "/robot/send");
    }
}
