package com.tmall.mqttlibrary.api.listener;

/**
 * Implementers must handle both onMessage and the deprecated onLegacyMessage, because the two
 * share one signature.
 */
public interface PushMessageListener {
    /**
     * 响应接收推送
     * @param id            消息 id
     * @param pushData      消息内容
     */
    void onMessage(long id, String pushData);

    /**
     * @deprecated          响应接收推送
     * @param id            消息 id
     * @param pushData      消息内容
     */
    @Deprecated
    void onLegacyMessage(long id, String pushData);
}
