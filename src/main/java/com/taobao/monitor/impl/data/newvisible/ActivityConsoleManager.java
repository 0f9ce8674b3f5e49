/*
 * Registers for activity lifecycle callbacks when constructed. Each time an activity whose decor
 * view is a FrameLayout is created, it adds a fresh text console to that decor view. Text passed
 * to showInfo is posted to the main thread and shown in the most recently created console. Text
 * sent before any such console exists is dropped.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;

public class ActivityConsoleManager implements Apm.OnActivityLifecycleCallbacks,IConsole {

    /**
     * Replaced on each qualifying onActivityCreated. Consoles created earlier stay in their
     * windows but receive no further text.
     */
    ActivityConsole console = null;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ActivityConsoleManager() {
        ApmManager.addActivityLifecycle(this, true);
    }

    @Override
    public void showInfo(final String text) {
        if(console != null ){
            // Posted so that the view update runs on the main thread whatever thread showInfo is
            // called from; the field is read again when the runnable runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    console.showInfo(text);
                }
            });

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        View decorView = activity.getWindow().getDecorView();
        // A decor view of another type gets no console, and the previous console stays current, so
        // text keeps going to the older activity.
        if (decorView instanceof FrameLayout) {
            console = new ActivityConsole(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ((FrameLayout) decorView).addView(console.getTextView(),layoutParams);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {


    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
