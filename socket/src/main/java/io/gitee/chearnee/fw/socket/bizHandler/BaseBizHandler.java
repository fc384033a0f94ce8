/*
 * Contract that the dispatcher casts each registered handler to and calls once per routed message.
 */
package io.gitee.chearnee.fw.socket.bizHandler;

import io.gitee.chearnee.fw.socket.entity.MsgEntity;
import io.netty.channel.ChannelHandlerContext;

/**
 * 功能描述：业务处理器接口
 */
public interface BaseBizHandler {

    void doBiz(ChannelHandlerContext ctx, MsgEntity message);
}
