/*
 * Holds one message pushed over the message WebSocket. Only data_key is read, and it selects what
 * the receiver refreshes. It does not extend BaseModel, so it carries no code or message.
 */
package cn.calsato.net.model;

/**
 * 功    能:消息WebSocket推送的消息
 * 使用:data_key为SETTING、NOTICE、SYNC、CLEAR_DATA时分别重新获取设置、通知数、增量同步、提示清除本地数据
 */
public class MessageWebSocketModel {

    private String data_key;

    public String getData_key() {
        return data_key;
    }

    public void setData_key(String data_key) {
        this.data_key = data_key;
    }
}
