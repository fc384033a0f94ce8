/*
 * Registers the Netty server beans only when a NettyEventListener bean exists, which
 * EnableNettyServer supplies by importing it. The bootstrap gets the two event loop groups by
 * qualifier, so the method names bossGroup and workGroup must keep matching those qualifiers.
 */
package io.gitee.chearnee.fw.socket;

import io.gitee.chearnee.fw.socket.component.NettyDispatcher;
import io.gitee.chearnee.fw.socket.component.NettyEventListener;
import io.gitee.chearnee.fw.socket.config.NettyProperties;
import io.netty.channel.nio.NioEventLoopGroup;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(NettyProperties.class) // 自动装配配置属性对象到spring注册表
@ConditionalOnBean(NettyEventListener.class) // 存在NettyEventListener bean才自动向下执行
public class NettyServiceAutoConfiguration {

    @Autowired
    private NettyProperties nettyProperties;

    /**
     * 描述: 初始化NettyServerBootstrap
     * @return NettyServerBootstrap
     */
    @Bean
    @ConditionalOnMissingBean(NettyServerBootstrap.class) // 特定Bean不存在才自动向下执行
    public NettyServerBootstrap nettyServerBootstrap() {
        // Created with new, but because it is returned from a bean method Spring still fills its
        // autowired fields.
        return new NettyServerBootstrap();
    }

    /**
     * 功能描述: 实例化消息处理分发器
     */
    @Bean
    @ConditionalOnMissingBean(NettyDispatcher.class)
    public NettyDispatcher nettyDispatcher(){
        // Returns the static singleton, so this bean is the same object each
        // DispatcherChannelHandler gets from getInstance.
        return NettyDispatcher.getInstance();
    }

    /**
     * 功能描述: 实例化bossGroup
     */
    @Bean(destroyMethod = "shutdownGracefully") // 销毁 shutdownGracefully() 方法
    public NioEventLoopGroup bossGroup() {
        // A count of 0 makes Netty use its default thread count.
        return new NioEventLoopGroup(nettyProperties.getBossGroupCount());
    }

    /**
     * 功能描述: 实例化workGroup
     */
    @Bean(destroyMethod = "shutdownGracefully") // 销毁 shutdownGracefully() 方法
    public NioEventLoopGroup workGroup() {
        return new NioEventLoopGroup(nettyProperties.getWorkerGroupCount());
    }

}
