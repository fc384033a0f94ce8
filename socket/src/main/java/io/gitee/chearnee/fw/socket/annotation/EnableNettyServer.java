package io.gitee.chearnee.fw.socket.annotation;

import io.gitee.chearnee.fw.socket.component.NettyEventListener;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * 功能描述：该注解导入NettyEventListener以启用Netty服务
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Import(NettyEventListener.class)
@Documented
public @interface EnableNettyServer {
}
