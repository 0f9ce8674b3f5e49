/*
 * Serves HTTP prefetch results: getPrefetchData passes an HttpPrefetchOption's key to
 * TSchedule.fetchHttpData and turns its callback into PrefetchListener calls. doPrefetch does
 * nothing. Callers share one instance obtained through getInstance.
 */
package com.alibaba.triver.prefetch.http;

import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleHttpCallback;

/**
 * Desc: 一个简单的、轻量级的预拉取实现 用于预拉取http数据
 */
public class HttpPrefetchManager implements IPrefetchManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private volatile static HttpPrefetchManager mInstance;

    private HttpPrefetchManager() {}

    public static HttpPrefetchManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpPrefetchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取预拉取数据
     * @param param         参数
     * @param listener      获取数据回调
     */
    @Override
    public void getPrefetchData(IPrefetchOption param, final PrefetchListener listener) {
        // Any Throwable raised while starting the fetch is reported as onGetDataFail. A null
        // listener is tolerated on every path.
        try {
            // Any other option type, including null, is reported as a failure without fetching.
            if (param instanceof HttpPrefetchOption) {
                TSchedule.fetchHttpData(((HttpPrefetchOption) param).getPrefetchKey(), new TScheduleHttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result counts as a failure, so onGetDataSuccess only ever
                        // receives a non-null object.
                        if (result != null && listener != null) {
                            listener.onGetDataSuccess(result);
                        } else {
                            if (listener != null) {
                                listener.onGetDataFail();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        if (listener != null) {
                            listener.onGetDataFail();
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onGetDataFail();
                }
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onGetDataFail();
            }
        }
    }

    /**
     * 执行预拉取 目前不需要
     * @param param         参数
     * @param listener      回调封装
     */
    @Override
    public void doPrefetch(IPrefetchOption param, PrefetchListener listener) {

    }


    public interface PrefetchListener {
        void onGetDataSuccess(Object result);

        void onGetDataFail();
    }
}
