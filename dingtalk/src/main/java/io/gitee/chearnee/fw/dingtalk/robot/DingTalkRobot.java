/*
 * Robot client for the DingTalk API, registered as a Spring bean under AppType.rotot. Each public
 * send method builds an OapiRobotSendRequest with a msgtype code from MsgTypeEnum and the matching
 * body, then goes through send. send may bind a name to the calling thread, builds a client for
 * "/robot/send" and logs failed responses. Variants without a name pass null, so they use whatever
 * name the thread already holds.
 */
package io.gitee.chearnee.fw.dingtalk.robot;

import com.dingtalk.api.DingTalkClient;
import com.dingtalk.api.request.OapiRobotSendRequest;
import com.dingtalk.api.response.OapiRobotSendResponse;

import io.gitee.chearnee.fw.dingtalk.DingTalk;
import io.gitee.chearnee.fw.dingtalk.enums.AppType;
import io.gitee.chearnee.fw.dingtalk.enums.MsgTypeEnum;

import lombok.SneakyThrows;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class DingTalkRobot extends DingTalk {

    public DingTalkRobot() {
        // The AppType given here is the key that DingTalkManager stores this bean under.
        super(AppType.rotot);
    }

    @Override
    protected DingTalkClient getClient(String businessUri) {
        return super.dingTalkClient(appType, businessUri);
    }

    /**
     * Lombok rethrows checked exceptions from execute without declaring them, so network or API
     * errors reach the caller as exceptions rather than as a false result.
     */
    @SneakyThrows
    private OapiRobotSendResponse send(OapiRobotSendRequest request, String name) {
        // A null or blank name keeps the thread's current name; a real name replaces it and stays
        // bound after this call returns.
        if (StringUtils.hasText(name)) {
            setDingTalkName(name);
        }
        return sendResponse(this.getClient("/send").execute(request));
    }

    /**
     * 发送文本消息
     *
     * @param content 内容
     * @param at      目标
     * @return bool
     */
    public boolean sendText(String content, OapiRobotSendRequest.At at) {
        return sendText(content, at, null);
    }

    public boolean sendText(String content, OapiRobotSendRequest.At at, String name) {
        OapiRobotSendRequest.Text robotText = new OapiRobotSendRequest.Text();
        robotText.setContent(content);

        OapiRobotSendRequest request = new OapiRobotSendRequest();
        request.setText(robotText);
        // The msgtype code is paired with the body set above; each send method sets its own
        // matching pair.
        request.setMsgtype(MsgTypeEnum.TEXT.getCode());
        request.setAt(at);

        OapiRobotSendResponse response = send(request, name);
        return response.isSuccess();
    }

    /**
     * 发送markdown 消息
     *
     * @param title 标题
     * @param text           内容
     * @param at             目标
     * @return true=成功 false=错误
     */
    public boolean sendMarkdown(String title, String text, OapiRobotSendRequest.At at) {
        return sendMarkdown(title, text, at, null);
    }

    public boolean sendMarkdown(String title, String text, OapiRobotSendRequest.At at, String name) {
        OapiRobotSendRequest.Markdown markdown = new OapiRobotSendRequest.Markdown();
        markdown.setTitle(title);
        markdown.setText(text);

        OapiRobotSendRequest request = new OapiRobotSendRequest();
        request.setMarkdown(markdown);
        request.setMsgtype(MsgTypeEnum.MARKDOWN.getCode());
        request.setAt(at);

        OapiRobotSendResponse response = send(request, name);
        return response.isSuccess();
    }


    /**
     * Shorthand that passes a null name, keeping the thread's current name.
     */
    public boolean sendLink(String title, String text, String picUrl, String messageUrl, OapiRobotSendRequest.At at) {
        return sendLink(title, text, picUrl, messageUrl, at, null);
    }

    public boolean sendLink(String title, String text, String picUrl, String messageUrl, OapiRobotSendRequest.At at, String name) {
        OapiRobotSendRequest.Link link = new OapiRobotSendRequest.Link();
        link.setTitle(title);
        link.setText(text);
        link.setMessageUrl(messageUrl);
        link.setPicUrl(picUrl);

        OapiRobotSendRequest request = new OapiRobotSendRequest();
        request.setLink(link);
        request.setMsgtype(MsgTypeEnum.LINK.getCode());
        request.setAt(at);

        OapiRobotSendResponse response = send(request, name);
        return response.isSuccess();
    }

}
