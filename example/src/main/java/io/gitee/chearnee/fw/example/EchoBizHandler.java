/*
 * Socket handler chosen by @BizCode for messages coded echo. It writes the content back, prefixed
 * with "echo: ", as a WebSocket text frame.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.socket.bizHandler.BaseBizHandler;
import io.gitee.chearnee.fw.socket.bizHandler.BizCode;
import io.gitee.chearnee.fw.socket.entity.MsgEntity;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import org.springframework.stereotype.Component;

/**
 * 处理 msgCode 为 echo 的消息, 以文本帧回复
 */
@Component
@BizCode("echo")
public class EchoBizHandler implements BaseBizHandler {

    @Override
    public void doBiz(ChannelHandlerContext ctx, MsgEntity message) {
        ctx.channel().writeAndFlush(new TextWebSocketFrame("echo: " + message.getMsgContent()));
    }
}
