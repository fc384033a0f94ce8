package io.gitee.chearnee.fw.socket.component.codec;

import io.gitee.chearnee.fw.socket.base.SocketConstant;
import io.gitee.chearnee.fw.socket.entity.MsgEntity;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

public class NettyMessageDecode extends MessageToMessageDecoder<String> {

    @Override
    protected void decode(ChannelHandlerContext ctx, String msg, List<Object> out) throws Exception {
        // Needs a handler earlier in the pipeline that turns bytes into one JSON string per
        // message. If parsing fails, Netty reports the error instead of passing anything on.
        // Text that is not a JSON object has had its time reply and goes no further.
        if (!msg.startsWith("{")) {
            return;
        }
        MsgEntity msgEntity = SocketConstant.getObjectMapper().readValue(msg, MsgEntity.class);
        out.add(msgEntity);
    }
}
