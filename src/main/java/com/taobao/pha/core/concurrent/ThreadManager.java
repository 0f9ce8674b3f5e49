/*
 * Static entry point that forwards each posted task to a handler chosen at call time: the
 * adapter's registered handler first, then ElegantThreadHandler when the temporary switch is on,
 * and otherwise a lazily created DefaultThreadHandler.
 */
package com.taobao.pha.core.concurrent;

import android.support.annotation.NonNull;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TempSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * responsible for dispatching tasks to a thread handler
 */
public class ThreadManager {

    /**
     * Holding the instance in a nested class defers building the default pool until the fallback
     * branch is first taken.
     */
    static class DefaultThreadHandlerHolder {
        private static final DefaultThreadHandler INSTANCE;
        static{
            LogUtils.loge(TAG, "init DefaultThreadHandlerHolder");
            INSTANCE = new DefaultThreadHandler();
        }

        private DefaultThreadHandlerHolder() {}
    }


    private final static String TAG = ThreadManager.class.getName();


    public static Future<?> post(Runnable task) {
        return getThreadHandler().post(task);
    }

    public static <T> Future<T> post(Callable<T> task) {
        return getThreadHandler().post(task);
    }

    /**
     * 优先使用通过sdk注册的线程处理类
     */
    @NonNull
    private static IThreadHandler getThreadHandler(){
        // The choice is made on every post, so registering a handler or flipping the switch
        // affects later tasks only.
        if (null != PHASDK.adapter() && null != PHASDK.adapter().getThreadHandler()){
            return PHASDK.adapter().getThreadHandler();
        } else if(TempSwitches.enableMoreElegantThreadPolicy()){
            return ElegantThreadHandler.getInstance();
        } else {
            return DefaultThreadHandlerHolder.INSTANCE;
        }
    }

}
