package io.gitee.chearnee.fw.socket;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.gitee.chearnee.fw.socket.annotation.EnableNettyServer;
import io.gitee.chearnee.fw.socket.bizHandler.BaseBizHandler;
import io.gitee.chearnee.fw.socket.bizHandler.BizCode;
import io.gitee.chearnee.fw.socket.component.ServerIdleStateTrigger;
import io.gitee.chearnee.fw.socket.entity.MsgEntity;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.timeout.IdleStateEvent;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

class NettyServerTest {

    /**
     * Registered under code echo; replies with echo: followed by the message's msgContent.
     */
    @BizCode("echo")
    static class EchoHandler implements BaseBizHandler {
        @Override
        public void doBiz(ChannelHandlerContext ctx, MsgEntity message) {
            ctx.channel().writeAndFlush(new TextWebSocketFrame("echo:" + message.getMsgContent()));
        }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @EnableNettyServer
    @Import(EchoHandler.class)
    static class App {
    }

    static class Client implements WebSocket.Listener {
        /**
         * Every text frame received, in arrival order, for send and the test to poll.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final WebSocket webSocket;

        Client(int port) {
            webSocket = HttpClient.newHttpClient().newWebSocketBuilder()
                    .buildAsync(URI.create("ws://127.0.0.1:" + port + "/ws"), this).join();
        }

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            received.add(data.toString());
            // The JDK client delivers no further messages until request is called again.
            webSocket.request(1);
            // Returning null tells the client the data can be released at once.
            return null;
        }

        String send(String text) throws InterruptedException {
            webSocket.sendText(text, true).join();
            // Waits up to 5 seconds for the next frame, giving null if none arrives; the frame may
            // be the reply to an earlier message.
            return received.poll(5, TimeUnit.SECONDS);
        }
    }

    @Test
    void answersFramesDispatchesJsonAndStopsWithTheContext() throws Exception {
        int port;
        // Binding port 0 finds a free port, closed again so the server can take it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ConfigurableApplicationContext context = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
                .run("--netty.config.port=" + port, "--netty.config.boss-group-count=1", "--netty.config.worker-group-count=2");
        try {
            Client client = connect(port);
            // Each text frame, not only the first, is answered with the server-time greeting.
            assertThat(client.send("hello")).startsWith("server发送websocket frame ,服务器时间：");
            assertThat(client.send("again")).startsWith("server发送websocket frame ,服务器时间：");

            // A JSON message gets the greeting first and the handler's reply after it, read by the
            // following poll.
            assertThat(client.send("{\"msgCode\":\"echo\",\"msgContent\":\"hi\"}")).contains("服务器时间");
            assertThat(client.received.poll(5, TimeUnit.SECONDS)).isEqualTo("echo:hi");

            Client other = connect(port);
            // An unknown code and a missing code; send swallows whatever comes back.
            other.send("{\"msgCode\":\"missing\",\"msgContent\":1}");
            other.send("{\"msgContent\":\"no code\"}");
            // send takes the greeting, leaving the echo reply for the next poll.
            client.send("{\"msgCode\":\"echo\",\"msgContent\":\"still\"}");
            assertThat(client.received.poll(5, TimeUnit.SECONDS)).isEqualTo("echo:still");
            // the rejected messages left the other connection open
            other.send("{\"msgCode\":\"echo\",\"msgContent\":\"open\"}");
            assertThat(other.received.poll(5, TimeUnit.SECONDS)).isEqualTo("echo:open");
        } finally {
            context.close();
        }
        // The server stops after the context closes, so poll for up to 10 seconds until the port
        // stops accepting connections.
        long deadline = System.currentTimeMillis() + 10_000;
        while (isOpen(port) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertThatThrownBy(() -> new Socket("127.0.0.1", port).close()).isInstanceOf(java.net.ConnectException.class);
    }

    @Test
    void idleEventClosesTheConnection() {
        EmbeddedChannel channel = new EmbeddedChannel(new ServerIdleStateTrigger());
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.FIRST_WRITER_IDLE_STATE_EVENT);
        assertThat(channel.isOpen()).isFalse();
    }

    /**
     * Retries for up to 10 seconds, since the server binds on its own thread after the context is
     * ready and early attempts can be refused.
     */
    private static Client connect(int port) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            try {
                return new Client(port);
            } catch (RuntimeException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * True if a TCP connection succeeds; the socket closes at once.
     */
    private static boolean isOpen(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
