package com.tmall.atm.atmopen;

/**
 * Implemented by the app for server-pushed business messages; the returned string is the handler's
 * result.
 */
public interface IAppMessageListener {

    /**
     * 处理服务端主动推送的业务消息
     *
     * @param type 消息类型(标识)
     * @param data 消息的内容
     */
    String handleAppMessage(String type, String data);

}
