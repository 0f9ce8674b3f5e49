/*
 * Gives observables a transformer that subscribes on the I/O scheduler and delivers results on the
 * Android main thread, through a scheduler built from an executor that posts each task to a
 * main-looper handler.
 */
package com.taobao.cun.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for the app's observables: work on the I/O threads, results on the main thread.
 */
public final class RxSchedulerHelper {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Each task is posted to the main queue, so it runs on a later loop pass even when scheduled
     * from the main thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN_HANDLER.post(command);
        }
    });

    private RxSchedulerHelper() {
    }

    public static <T> ObservableTransformer<T, T> asyncScheduler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }
}
