package com.taobao.cun.bundle.foundation.network.excute;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;

/**
 * 真实请求的回调
 */
public interface RequestCallback<T> {

    /**
     * 请求成功的回调事件
     *
     * @param result
     */
    void onSuccess(T result);

    /**
     * 请求失败的回调事件
     *
     * @param responseMessage
     */
    void onFailure(ResponseMessage responseMessage);

}
