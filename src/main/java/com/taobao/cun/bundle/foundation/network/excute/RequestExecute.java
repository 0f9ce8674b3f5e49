package com.taobao.cun.bundle.foundation.network.excute;

/**
 * 定义发送请求
 */
public interface RequestExecute<T> {

    /**
     * 触发请求
     * @param callback 真实请求的回调
     */
    void execute(RequestCallback<T> callback);
}
