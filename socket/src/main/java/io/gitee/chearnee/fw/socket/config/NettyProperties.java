/*
 * Holds the port, two thread-group sizes, the accept backlog and a keep-alive flag as a mutable
 * settings bean; Spring Boot property binding fills each field through its setter, and each value
 * is read back through its getter.
 */
package io.gitee.chearnee.fw.socket.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from keys under "netty.config", such as netty.config.port or
 * netty.config.boss-group-count. Fields that are not set keep their defaults below.
 */
@ConfigurationProperties(prefix = "netty.config")
public class NettyProperties {

    /**
     * 端口
     */
    private int port = 8999;
    /**
     * reactors 线程数量
     */
    private int bossGroupCount = 40;
    /**
     * 工作线程数量
     */
    private int workerGroupCount = 20;
    /**
     * 连接等待队列大小
     */
    private int backlog = 128;

    /**
     * keepalive
     */
    private boolean keepAlive;

    public int getPort() {
        return port;
    }

    public int getBossGroupCount() {
        return bossGroupCount;
    }

    public int getWorkerGroupCount() {
        return workerGroupCount;
    }

    public int getBacklog() {
        return backlog;
    }

    /**
     * With no initializer on the field, this returns false unless a setter call has changed it.
     */
    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * No range check is made, so zero, negative or out-of-range ports are stored as given.
     */
    public void setPort(final int port) {
        this.port = port;
    }

    public void setBossGroupCount(final int bossGroupCount) {
        this.bossGroupCount = bossGroupCount;
    }

    public void setWorkerGroupCount(final int workerGroupCount) {
        this.workerGroupCount = workerGroupCount;
    }

    /**
     * Stored unchecked, like the other setters.
     */
    public void setBacklog(final int backlog) {
        this.backlog = backlog;
    }

    public void setKeepAlive(final boolean keepAlive) {
        this.keepAlive = keepAlive;
    }
}
