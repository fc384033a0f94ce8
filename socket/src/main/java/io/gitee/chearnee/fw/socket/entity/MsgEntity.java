/*
 * Holds one message as a string code and a generic payload.
 */
package io.gitee.chearnee.fw.socket.entity;

public class MsgEntity<T> {

    private String msgCode;

    /**
     * Decoding with the raw class leaves this as plain maps, lists or scalars.
     */
    private T msgContent;

    public String getMsgCode() {
        return msgCode;
    }

    public T getMsgContent() {
        return msgContent;
    }

    public void setMsgCode(final String msgCode) {
        this.msgCode = msgCode;
    }

    public void setMsgContent(final T msgContent) {
        this.msgContent = msgContent;
    }
}
