/*
 * Pluggable step that is started with onStart and reports its outcome through a Listener's
 * onSucceed or onFailed.
 */
package com.taobao.cun.bundle.foundation.account;

public interface CommonLoginTask {


    interface Listener{
        void onSucceed();
        void onFailed();
    }

    /**
     * 开始异步任务
     */
    void onStart();

    /**
     * 设置异步监听任务
     *
     * @param listener
     */
    void setOnListener(Listener listener);
}
