/*
 * Once the application is ready, gathers each @BizCode bean into a map from its code to the bean,
 * gives the map to NettyDispatcher, then starts the Netty server on a thread named netty-server. A
 * failed start is logged, and destroy runs in finally whether run returns or throws.
 */
package io.gitee.chearnee.fw.socket.component;

import io.gitee.chearnee.fw.socket.NettyServerBootstrap;
import io.gitee.chearnee.fw.socket.bizHandler.BizCode;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 功能描述：应用启动后注册 @BizCode 业务处理器并启动Netty服务
 */
public class NettyEventListener implements ApplicationListener<ApplicationReadyEvent> {
    private static final Logger log = LoggerFactory.getLogger(NettyEventListener.class);

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        ApplicationContext context = event.getApplicationContext();
        Map<String, Object> bizMaps = new HashMap<>();
        context.getBeansWithAnnotation(BizCode.class).values()
                .forEach(bean -> bizMaps.put(AnnotationUtils.findAnnotation(bean.getClass(), BizCode.class).value(), bean));
        context.getBean(NettyDispatcher.class).setBizMaps(bizMaps);

        NettyServerBootstrap nettyServerBootstrap = context.getBean(NettyServerBootstrap.class);
        // destroy() blocks until the server channel closes, so the server runs on its own thread.
        new Thread(() -> {
            try {
                nettyServerBootstrap.run();
            } catch (Exception e) {
                log.error("netty启动失败", e);
            } finally {
                nettyServerBootstrap.destroy();
            }
        }, "netty-server").start();
    }
}
