/*
 * Serves as the base for a client that a page runs with start() and stops with cancel(). It keeps
 * the activity only through a WeakReference, so the client does not keep it alive, and it stores
 * the result listener and activity helper.
 */
package com.taobao.order.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class AbsClient {
    protected WeakReference<Activity> mAct;
    protected IClientListener mListener;
    public IActivityHelper mActivityHelper;

    public AbsClient(Activity act, IActivityHelper activityHelper, IClientListener listener) {
        // A null activity is rejected at construction, so mAct is never built around null.
        if (act == null) {
            throw new IllegalArgumentException("new AbsHolder fail,act is null");
        }
        mAct = new WeakReference<Activity>(act);
        this.mListener = listener;
        this.mActivityHelper = activityHelper;
    }

    public abstract void start();

    public abstract void cancel();
}
