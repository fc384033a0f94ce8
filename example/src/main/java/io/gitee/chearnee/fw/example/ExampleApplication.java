/*
 * Starts the Spring Boot example with the framework's task executors, Netty socket server, robot
 * messaging and object storage modules switched on.
 */
package io.gitee.chearnee.fw.example;

import io.gitee.chearnee.fw.dingtalk.config.EnableDingTalk;
import io.gitee.chearnee.fw.oss.config.EnableOss;
import io.gitee.chearnee.fw.socket.annotation.EnableNettyServer;
import io.gitee.chearnee.fw.theadpool.annotation.EnableFWTaskExecutor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用
 */
@EnableFWTaskExecutor
@EnableNettyServer
@EnableDingTalk
@EnableOss
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
