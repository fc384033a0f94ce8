/*
 * API families, each with the path prefix that DingTalk.dingTalkClient puts before a business
 * path, for example "/robot" + "/send".
 */
package io.gitee.chearnee.fw.dingtalk.enums;

public enum AppType {

    rotot("/robot", "机器人"),
    topapi("/topapi", "顶级api"),
    ;

    private final String url;
    private final String desc;

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    AppType(final String url, final String desc) {
        this.url = url;
        this.desc = desc;
    }
}
