package com.taobao.cun.bundle.foundation.media.phenix.excompat;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware.IViewAware;

/**
 * Implementations track pending image loads per view id, pairing that id with a task key and its
 * view aware. The key-based methods act on whichever id currently holds the given key. A view id
 * has one recorded key at a time.
 */
public interface ILoaderEngine {
    /**
     * prepare to load image for view at first
     * if the view is attached to another task, will cancel the original task
     */
    void prepareLoadTask(@NonNull IViewAware viewAware, @NonNull String key);

    /**
     * whether to retry load task or not
     */
    boolean isRetry(@NonNull IViewAware viewAware);

    /**
     * retry to load the task, will wait for call isRetry next time
     */
    void retryLoadTask(@NonNull String key);

    /**
     * force to cancel the load task
     */
    void cancelLoadTaskForce(@NonNull IViewAware viewAware);

    /**
     * cancel the load task, for the user to cancel if need
     */
    void cancelLoadTask(@NonNull IViewAware viewAware);

    /**
     * cancel the retried load task and show the failure on its view
     */
    void cancelRetryLoadTask(@NonNull String key);

    /**
     * complete the load task which will remove it's waiting info
     */
    void completeLoadTask(@NonNull IViewAware viewAware);

    /**
     * get View Aware for the given key from waiting info
     */
    @Nullable
    IViewAware getViewAware(@NonNull String key);

    /**
     * get task key for the given View aware from waiting info
     */
    String getTaskKey(@NonNull IViewAware viewAware);

    /**
     * check the task whether valid or not
     */
    boolean checkTaskValid(@NonNull IViewAware viewAware);
}
