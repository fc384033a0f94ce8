/*
 * Common fields for an alert message: title, business data, error text, an optional stack and the
 * time it happened. Subclasses turn these fields into the text to send through toMessage. The
 * business and error setters take SLF4J-style "{}" templates, so callers format values in without
 * string concatenation.
 */
package io.gitee.chearnee.fw.dingtalk.msg;

import java.time.LocalDateTime;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * 钉钉消息基础接口
 *
 */
public abstract class DingTalkBaseMessage {

    /**
     * 消息标题,应包含环境等,有利于区别环境
     */
    private String title;

    /**
     * 关键业务数据
     */
    private String bizData;

    /**
     * 异常信息
     */
    private String errorData;

    /**
     * 异常堆栈信息,可以不用填写
     */
    private String errorStack;

    /**
     * 发生时间(默认当前时间)
     */
    private LocalDateTime happenedTime = LocalDateTime.now();

    /**
     * Fills each "{}" in the template with the next param in order, e.g. ("timeout after {} ms",
     * 500) stores "timeout after 500 ms"; with no params the template is stored unchanged.
     */
    public void setErrorData(String errorData, Object... params) {
        FormattingTuple formattingTuple = MessageFormatter.arrayFormat(errorData, params);
        this.errorData = formattingTuple.getMessage();
    }

    /**
     * Same formatting as setErrorData, e.g. ("order {} of {}", 7, "shop") stores "order 7 of
     * shop".
     */
    public void setBizData(String bizData, Object... params) {
        FormattingTuple formattingTuple = MessageFormatter.arrayFormat(bizData, params);
        this.bizData = formattingTuple.getMessage();
    }


    public abstract String toMessage();



    /**
     * 获取 消息标题,应包含环境等,有利于区别环境
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取 关键业务数据
     */
    public String getBizData() {
        return bizData;
    }

    /**
     * 获取 异常信息
     */
    public String getErrorData() {
        return errorData;
    }

    /**
     * 获取 异常堆栈信息,可以不用填写
     */
    public String getErrorStack() {
        return errorStack;
    }

    /**
     * 获取 发生时间(默认当前时间)
     */
    public LocalDateTime getHappenedTime() {
        return happenedTime;
    }

    /**
     * 设置 消息标题,应包含环境等,有利于区别环境
     */
    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * 设置 异常堆栈信息,可以不用填写
     */
    public void setErrorStack(final String errorStack) {
        this.errorStack = errorStack;
    }

    /**
     * 设置 发生时间(默认当前时间)
     */
    public void setHappenedTime(final LocalDateTime happenedTime) {
        this.happenedTime = happenedTime;
    }

    @Override
    public String toString() {
        // Prints the base class name for every subclass and leaves out any subclass fields.
        return "DingTalkBaseMessage(title=" + this.getTitle() + ", bizData=" + this.getBizData() + ", errorData=" + this.getErrorData() + ", errorStack=" + this.getErrorStack() + ", happenedTime=" + this.getHappenedTime() + ")";
    }
}
