/*
 * Callback receiving the result code of an asynchronous initialisation.
 */
package com.tmall.mqttlibrary.api.listener;

public abstract class PushAsyncInitListener {
    /**
     *
     * @param code                      初始化结果码
     */
    public abstract void onInit(int code);
}
