/*
 * Keeps one process-wide progress dialog over the latest tracked activity that is not finishing.
 * Loading the class registers lifecycle callbacks on the CunAppContext application, so activities
 * resumed before that are not tracked, and getCurrentActivity returns null until one resumes. The
 * callbacks add each resumed activity once and remove it on destroy, first dismissing the dialog
 * if it belongs to that activity. The show methods fill a ProgressOption and reuse or create the
 * shared dialog. hideGlobalProgress dismisses it and drops the reference, so the next show binds
 * to the current activity.
 */
package com.taobao.cun.ui;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;

public class ProgressHelper {

    private static NetworkProgressDialog progressDialog;
    /**
     * Ordered by first resume: the contains check means an activity resumed again keeps its
     * original slot; e.g. A, then B, then back to A leaves [A, B] until B is destroyed.
     */
    private static final ArrayList<Activity> activities = new ArrayList<>();

    static {
        CunAppContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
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
                // A Dialog's context wraps the activity it was built with, so getBaseContext
                // unwraps it for the comparison.
                if (progressDialog != null
                        && ((ContextWrapper) progressDialog.getContext()).getBaseContext() == activity) {
                    hideGlobalProgress();
                }
                activities.remove(activity);
            }
        });
    }

    /**
     * 显示可取消的进度
     *
     * @param info
     *            进度说明信息
     * @param cancelListener
     *            取消进度监听
     */
    public static void showGlobalCancelableProgress(String info, DialogInterface.OnCancelListener cancelListener) {
        // Back key and outside taps both cancel, and cancelListener is installed on the shared
        // dialog.
        ProgressOption option = new ProgressOption();
        option.info = info;
        option.cancelable = true;
        option.cancelOnOutside = true;
        option.cancelListener = cancelListener;
        showGlobalProgress(option);
    }

    /**
     * 显示不可取消的进度
     */
    public static void showGlobalUncancelableProgress(String info) {
        ProgressOption option = new ProgressOption();
        option.info = info;
        option.cancelable = false;
        option.cancelOnOutside = false;
        showGlobalProgress(option);
    }

    /**
     * 全局进度管理,传说中的单例
     *
     * @param option
     *            参数设置
     */
    public static void showGlobalProgress(ProgressOption option) {
        Activity context = getCurrentActivity();
        if (context  == null) {
            return;
        }
        // The dialog is reused across calls and stays bound to the activity it was created with
        // until hideGlobalProgress clears it or a show fails.
        if (progressDialog == null) {
            progressDialog = new NetworkProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("");
        }
        // The message and flags are reapplied on every call, so a second call while the dialog is
        // showing updates its text in place.
        progressDialog.setMessage(StringUtil.defaultIfBlank(option.info));
        progressDialog.setCancelable(option.cancelable);
        progressDialog.setCanceledOnTouchOutside(option.cancelOnOutside);
        // The cancel listener is only replaced when one is given; otherwise a listener from an
        // earlier call stays on the reused dialog.
        if (option.cancelable && option.cancelListener != null) {
            progressDialog.setOnCancelListener(option.cancelListener);
        }

        // A dialog that is already showing is not shown again.
        if (!progressDialog.isShowing()) {
            try {
                // A failed show is logged, and the dialog reference is dropped so the next show
                // builds a new one.
                progressDialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
                progressDialog = null;
            }
        }
    }

    public static Activity getCurrentActivity(){
        // Scans from the newest entry back, skipping finishing activities; returns null when the
        // list is empty or all are finishing.
        for (int i = activities.size() - 1; i >= 0; i--){
            Activity activity = activities.get(i);
            if (!activity.isFinishing()){
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭全局进度
     */
    public static void hideGlobalProgress() {
        if (progressDialog != null) {
            if(progressDialog.isShowing()) {
                // Unwraps the dialog context to reach its host activity, as in
                // onActivityDestroyed.
                Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                if(context instanceof Activity) {
                    // 宿主Activity已结束或已销毁时不调用dismiss
                    if(!((Activity)context).isFinishing() && !((Activity) context).isDestroyed()){
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                }
            }
            // Cleared even when dismiss was skipped, so the next show builds a new dialog.
            progressDialog = null;
        }
    }

    /**
     * cancelOnOutside defaults to true and cancelable to false.
     */
    public static class ProgressOption {
        public String info;
        public boolean cancelable;
        public boolean cancelOnOutside = true;
        public DialogInterface.OnCancelListener cancelListener;
    }
}
