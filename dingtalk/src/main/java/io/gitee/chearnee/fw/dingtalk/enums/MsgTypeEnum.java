/*
 * Robot message kinds. The code is the value DingTalkRobot writes into the request's msgtype, for
 * example "markdown" for MARKDOWN, and desc is a label.
 */
package io.gitee.chearnee.fw.dingtalk.enums;

public enum MsgTypeEnum {
    LINK("link", "链接"),
    TEXT("text", "文本"),
    MARKDOWN("markdown", "富文本"),
    ACTION_CARD("actionCard", "卡片"),
    FEED_CARD("feedCard", "推文"),
    ;

    private final String code;
    private final String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    MsgTypeEnum(final String code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
