/*
 * Builds a fresh handler pipeline for each accepted connection. Inbound data passes HTTP decoding
 * and the WebSocket handshake at /ws. Text frames are then answered, and their bytes become
 * strings and messages that finally reach the dispatcher. Handlers are created anew per channel,
 * so any state they keep is not shared between connections.
 */
package io.gitee.chearnee.fw.socket.component;

import io.gitee.chearnee.fw.socket.component.channelHandler.DispatcherChannelHandler;
import io.gitee.chearnee.fw.socket.component.channelHandler.TextWebSocketFrameHandler;
import io.gitee.chearnee.fw.socket.component.codec.NettyMessageDecode;
import io.gitee.chearnee.fw.socket.component.codec.NettyMessageEncode;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.stream.ChunkedWriteHandler;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 * 功能描述：当netty服务器的channel收到连接请求时的处理方法
 */
public class NettyChannelInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * 功能描述: 初始化Channel的各个处理器
     */
    @Override
    protected void initChannel(SocketChannel socketChannel) {
        // Order matters: inbound events run top to bottom, and outbound writes run bottom to top.
        // LineBasedFrameDecoder only splits ByteBuf input, so WebSocket frames pass it untouched.
        // The bytes that TextWebSocketFrameHandler forwards enter after it and go straight to
        // StringDecoder. IdleStateHandler fires a writer-idle user event after 300 seconds without
        // writes, and later handlers receive it.
        socketChannel.pipeline()
                //添加编解码支持http
                .addLast(new HttpServerCodec())
                //添加对写入大数据流的支持
                .addLast(new ChunkedWriteHandler())
                //添加聚合器 param:最大缓冲区长度
                .addLast(new HttpObjectAggregator(8192))
                //添加对websocket的支持 param:websocket访问路径
                .addLast(new WebSocketServerProtocolHandler("/ws"))

                //添加对行的长度进行限制，超过则遗弃 param:行最大长度
                .addLast(new LineBasedFrameDecoder(1024))
                //添加空闲状态处理器 param:[1]:读空闲超时时间，[2]:写空闲超时时间，[3]:读写空闲超时时间
                .addLast(new IdleStateHandler(0, 300, 0, TimeUnit.SECONDS))

                //处理websocket文本帧
                .addLast(new TextWebSocketFrameHandler())

                //添加对字符的编解码支持
                .addLast(new StringEncoder())
                .addLast(new StringDecoder())

                // 自定义消息编解码处理器
                .addLast(new NettyMessageDecode())
                .addLast(new NettyMessageEncode())

                //添加自定义空闲状态监测
                .addLast(new ServerIdleStateTrigger())

                // 消息分发处理器
                .addLast(new DispatcherChannelHandler());
    }
}
