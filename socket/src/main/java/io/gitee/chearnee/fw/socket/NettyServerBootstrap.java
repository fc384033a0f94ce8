package io.gitee.chearnee.fw.socket;

import io.gitee.chearnee.fw.socket.component.NettyChannelInitializer;
import io.gitee.chearnee.fw.socket.config.NettyProperties;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 功能描述：Netty启动类
 */
public class NettyServerBootstrap {
    private static final Logger log = LoggerFactory.getLogger(NettyServerBootstrap.class);

    @Autowired
    private NettyProperties nettyProperties;

    @Autowired
    @Qualifier("bossGroup")
    private NioEventLoopGroup bossGroup;

    @Autowired
    @Qualifier("workGroup")
    private NioEventLoopGroup workGroup;

    private ChannelFuture channelFuture = null;


    /**
     * 描述: 配置并启动Netty Server
     */
    public void run() throws Exception {
        // The backlog is set with option() rather than childOption(), so it applies to the
        // listening socket and not to accepted connections.
        ServerBootstrap serverBootstrap = new ServerBootstrap();
        //初始化服务器连接池
        serverBootstrap.group(this.bossGroup, this.workGroup)
                //设置NIO的模式
                .channel(NioServerSocketChannel.class)
                .childHandler(new NettyChannelInitializer());
        /*
         * 初始化服务器连接队列大小，服务端处理客户端连接请求是顺序处理的,所以同一时间只能处理一个客户端连接。
         * 多个客户端同时来的时候,服务端将不能处理的客户端连接请求放在队列中等待处理
         */
        serverBootstrap.option(ChannelOption.SO_BACKLOG, nettyProperties.getBacklog());
        // 绑定端口
        serverBootstrap.localAddress(nettyProperties.getPort());
        // sync() blocks until the bind finishes and rethrows a failed bind, so run() either throws
        // or logs success. channelFuture stays null until then.
        this.channelFuture = serverBootstrap.bind().sync();
        if (channelFuture.isSuccess()) {
            log.info("netty启动成功");
        }
    }

    /**
     * 功能描述: 等待通道关闭后释放资源
     */
    public void destroy() {
        try {
            if (channelFuture != null) {
                // Blocks the caller until the server channel closes. If run() never bound,
                // channelFuture is null and the groups are shut down at once.
                channelFuture.channel().closeFuture().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The groups are released even if waiting for the close fails.
            this.bossGroup.shutdownGracefully().syncUninterruptibly();
            this.workGroup.shutdownGracefully().syncUninterruptibly();
        }

    }


}
