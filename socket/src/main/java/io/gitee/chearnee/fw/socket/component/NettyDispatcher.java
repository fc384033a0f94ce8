/*
 * Routes each decoded message to the handler registered under its msgCode. One process-wide
 * instance and a static map filled through setBizMaps are used for this.
 */
package io.gitee.chearnee.fw.socket.component;

import io.gitee.chearnee.fw.socket.bizHandler.BaseBizHandler;
import io.gitee.chearnee.fw.socket.entity.MsgEntity;
import io.netty.channel.ChannelHandlerContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：按消息码把消息分发到业务处理器
 */
public class NettyDispatcher {
    private static final Logger log = LoggerFactory.getLogger(NettyDispatcher.class);

    /**
     * Created eagerly at class load, so every caller of getInstance shares it.
     */
    private static final NettyDispatcher instance = new NettyDispatcher();

    private NettyDispatcher() {
    }

    public static NettyDispatcher getInstance() {
        return instance;
    }

    /**
     * Concurrent so that worker threads can read it while setBizMaps writes.
     */
    private static final Map<String, Object> bizmaps = new ConcurrentHashMap<>();

    /**
     * 功能描述: 消息接收，处理
     */
    public void msgReceived(ChannelHandlerContext channelHandlerContext, MsgEntity msgEntity) {
        // A registered value must implement BaseBizHandler. A message without a msgCode, or with
        // one that has no handler, is rejected here and the connection stays open.
        String msgCode = msgEntity.getMsgCode();
        BaseBizHandler bizHandler = msgCode == null ? null : (BaseBizHandler) bizmaps.get(msgCode);
        if (bizHandler == null) {
            log.warn("no handler for msgCode {}", msgCode);
            return;
        }
        // Runs on the channel's event loop thread, so a slow handler delays other connections on
        // that loop.
        bizHandler.doBiz(channelHandlerContext, msgEntity);
    }

    /**
     * 功能描述: 设置bizMap
     */
    public void setBizMaps(Map<String, Object> handlers) {
        // A null or empty map is ignored. Entries are only added or replaced, never removed:
        // registering "login" for h1 and then for h2 leaves h2.
        if (handlers != null && handlers.size() > 0) {
            for (Map.Entry<String, Object> entry : handlers.entrySet()) {
                bizmaps.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
