package com.taobao.cun.bundle.foundation.lbs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.lbs.callback.LocationCallback;
import com.taobao.cun.bundle.foundation.lbs.model.TaskToken;

/**
 * Location for the other bundles: a one-shot fix, and car navigation in an installed map app.
 */
public interface LbsService {

    /**
     * @param latest whether the fix must be a fresh one rather than a recent cached one
     * @return the task's token, or null when a permission is missing (the callback is told)
     */
    @Nullable
    TaskToken startOnceLocation(boolean latest, @NonNull LocationCallback callback);

    /**
     * @return false when no map app can navigate to the destination
     */
    boolean startCarNavi(@NonNull String destination);
}
