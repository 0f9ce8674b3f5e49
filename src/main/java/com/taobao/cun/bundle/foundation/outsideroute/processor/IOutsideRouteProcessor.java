/*
 * Contract for an outside-link processor that runs its own login check and reports success or
 * failure back through a controller on the main thread.
 */
package com.taobao.cun.bundle.foundation.outsideroute.processor;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * 外链业务处理器
 */
public interface IOutsideRouteProcessor {

    /**
     * processor中需要调用此类具体的某个方法，用来控制启动页的登录流程
     */
    void manualCheckLogin(@NonNull CheckLoginController processorController);

    /**
     * 用来控制主流程
     */
    interface CheckLoginController {
        @MainThread
        void notifyLoginSuccess();
        @MainThread
        void notifyLoginFail();
    }

}
