/*
 * Closes a channel as soon as any idle-state event reaches it, logging the idle state and the
 * remote address.
 */
package io.gitee.chearnee.fw.socket.component;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：空闲状态触发后关闭空闲的连接
 */
public class ServerIdleStateTrigger extends ChannelInboundHandlerAdapter {
    private static final Logger log = LoggerFactory.getLogger(ServerIdleStateTrigger.class);

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            log.info("连接空闲:{},关闭连接:{}", ((IdleStateEvent) evt).state(), ctx.channel().remoteAddress());
            // Reader, writer and all-idle events are treated alike.
            ctx.close();
        } else {
            // Other user events pass on down the pipeline.
            super.userEventTriggered(ctx, evt);
        }
    }
}
