/*
 * Last inbound handler in the pipeline. It hands each MsgEntity to the shared dispatcher and
 * closes the connection on any exception that reaches it.
 */
package io.gitee.chearnee.fw.socket.component.channelHandler;

import io.gitee.chearnee.fw.socket.component.NettyDispatcher;
import io.gitee.chearnee.fw.socket.entity.MsgEntity;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.CharsetUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：根据MsgCode路由到对应的业务处理器
 */
@ChannelHandler.Sharable
public class DispatcherChannelHandler extends SimpleChannelInboundHandler<MsgEntity> {
    private static final Logger log = LoggerFactory.getLogger(DispatcherChannelHandler.class);

    /**
     * Same singleton that the autoconfiguration registers as a bean, so handlers set there are
     * visible here.
     */
    private final NettyDispatcher tcpDispatcher = NettyDispatcher.getInstance();
    private static final ByteBuf HEARTBEAT_SEQUENCE = Unpooled.unreleasableBuffer(Unpooled.copiedBuffer("HEARTBEAT", CharsetUtil.UTF_8));

    /**
     * 功能描述: 接收客户端信息
     */
    protected void messageReceived(ChannelHandlerContext channelHandlerContext, MsgEntity msgEntity) throws Exception {
        tcpDispatcher.msgReceived(channelHandlerContext, msgEntity);
    }

    /**
     * 功能描述: 出现异常时关闭连接
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        log.error("netty serve error",cause);
        // Closing first ends the connection even if nothing after this handler deals with the
        // exception; the super call then forwards it along the pipeline.
        ctx.close();
        super.exceptionCaught(ctx, cause);
    }

    /**
     * Only MsgEntity messages arrive here; SimpleChannelInboundHandler passes other types on and
     * releases reference-counted messages after this returns.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, MsgEntity msgEntity) {
        log.info("netty serve error",msgEntity);
        tcpDispatcher.msgReceived(channelHandlerContext, msgEntity);
    }
}
