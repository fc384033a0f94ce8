package io.gitee.chearnee.fw.socket.component.channelHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：WebsocketFrameHandler用于处理文本帧，回复服务器时间后使用fireChannelRead()将消息继续传递给下一个handler。
 */
public class TextWebSocketFrameHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {
    private static final Logger log = LoggerFactory.getLogger(TextWebSocketFrameHandler.class);

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame msg) throws Exception {
       log.info("TextWebSocketFrameHandler___{}" , msg.text());
        // Writing through channel() starts at the pipeline tail, so the reply passes every
        // outbound handler.
        ctx.channel().writeAndFlush(new TextWebSocketFrame("server发送websocket frame ,服务器时间：" + LocalDateTime.now()));
        // The frame's bytes are passed on after the reply, retained because the frame is released
        // when this method returns, so the string and message decoders after it receive them.
        ctx.fireChannelRead(msg.content().retain());
    }
}
