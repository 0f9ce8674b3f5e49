/*
 * Lets a web page show, hide and open a floating entrance over the host activity's window, and
 * open or close a web dialog fragment. execute first checks the config_wvwindowext_enable switch
 * and answers every action with an error when it is off; otherwise it dispatches to one of four
 * handlers. The plugin keeps one WvEntrance and one WebDialogFragment. showEntrance reuses an
 * existing entrance and only rebinds its click listener, and showDialogFragment either passes new
 * params to the open dialog or creates and shows a new one. onDestroy detaches the entrance from
 * the window and drops both references.
 */
package com.tmall.ighw.wc.plugins;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.WebDialogFragment;
import com.tmall.ighw.wc.WvEntrance;
import com.tmall.ighw.wc.WvEntranceGuide;
import com.tmall.ighw.wc.annotations.Version;

@Version(1)
public class WvWindowExtPlugin extends WVApiPlugin {
    public static final String PLUGIN_NAME = "WvWindowExt";
    // 入口相关动作
    private static final String ACTION_SHOW_ENTRANCE = "showEntrance";
    private static final String ACTION_HIDE_ENTRANCE = "hideEntrance";
    private static final String ACTION_OPEN_ENTRANCE = "openEntrance";
    private static final String ACTION_CLOSE_ENTRANCE = "closeEntrance";

    /**
     * Created by the first successful showEntrance and kept until onDestroy; hideEntrance only
     * hides it.
     */
    private WvEntrance mWvEntrance;
    /**
     * Non-null while a dialog is shown; it is cleared by the dialog's dismiss listener, by
     * closeEntrance and by onDestroy.
     */
    private WebDialogFragment mDialog;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returns true even when the switch is off, with the page receiving BIZ_NOT_IN_GRAY as the
        // error message.
        if (!ConfigUtils.getBoolean("config_wvwindowext_enable", false)) {
            reportError(callback, "BIZ_NOT_IN_GRAY");
            return true;
        }
        switch (action) {
            case ACTION_SHOW_ENTRANCE:
                showEntrance(params, callback);
                break;
            case ACTION_OPEN_ENTRANCE:
                openEntrance(params, callback);
                break;
            case ACTION_HIDE_ENTRANCE:
                hideEntrance(params, callback);
                break;
            case ACTION_CLOSE_ENTRANCE:
                closeEntrance(params, callback);
                break;
        }
        // Unknown actions also return true without answering the callback.
        return true;
    }

    // 关闭弹层
    private void closeEntrance(String params, WVCallBackContext callback) {
        // A failed dismiss is ignored and the reference is cleared anyway, so the next open
        // creates a new dialog; the page gets success even when no dialog was open.
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Throwable e) {
                // ignore
            }
            mDialog = null;
        }
        if (callback != null) {
            callback.success();
        }
    }

    // 打开窗口
    private void openEntrance(String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(params)) {
            reportError(callback, "参数错误");
            return;
        }
        // The raw params string is logged and handed on to the dialog unparsed.
        Logger.utEvent(PLUGIN_NAME, "openEntrance", 19999, params, null, null, null);
        showDialogFragment(params);
        if (callback != null) {
            callback.success();
        }
    }

    private void showDialogFragment(String params) {
        // Requires mContext to be a FragmentActivity; any other context makes this cast throw.
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        if (fm == null) return;

        // An open dialog receives the new params, so a second fragment is not shown on top of it.
        if (mDialog != null) {
            mDialog.onNewParams(params);
        } else {
            mDialog = WebDialogFragment.newInstance(params);
            // Clears mDialog when the dialog is dismissed, so the next call creates a fresh one.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            try {
                // A failure in show is printed but not reported to the page, and mDialog stays
                // set.
                mDialog.show(fm, WebDialogFragment.TAG);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    // 显示入口
    private void showEntrance(final String params, WVCallBackContext callback) {
        if (TextUtils.isEmpty(params)) {
            reportError(callback, "参数错误");
            return;
        }
        try {
            // A parse failure falls into the outer catch, and the page gets an error with no data.
            final WvEntrance.EntranceParams entranceParams = JSON.parseObject(params, WvEntrance.EntranceParams.class);
            // On repeat calls the entrance keeps its original attached view and guide; only the
            // click listener, bound to the newly parsed params, and its visibility change.
            if (mWvEntrance != null) {
                mWvEntrance.setOnEntranceClickListener(new WvEntrance.OnEntranceClickListener() {
                    @Override
                    public void onEntranceClick() {
                        // 上报点击
                        final String params = entranceParams.params;
                        Logger.utEvent(PLUGIN_NAME, "clickEntrance", 19999, params, null, null, null);
                        showDialogFragment(params);
                    }
                });
                mWvEntrance.visible();
                if (callback != null) {
                    callback.success();
                }
                return;
            }
            // A window exists only when mContext is an Activity.
            Window window = getWindow();
            if (window == null) {
                if (callback != null) {
                    reportError(callback, "window is null");
                }
                return;
            }
            mWvEntrance = new WvEntrance();
            mWvEntrance.setOnEntranceClickListener(new WvEntrance.OnEntranceClickListener() {
                @Override
                public void onEntranceClick() {
                    // 上报点击
                    final String params = entranceParams.params;
                    Logger.utEvent(PLUGIN_NAME, "clickEntrance", 19999, params, null, null, null);
                    showDialogFragment(params);
                }
            });
            // 显示引导
            if (!WvEntranceGuide.isShowedGuide(mContext)) {
                // The guide is attached before the entrance and handed to it, but only while
                // WvEntranceGuide reports it has not yet been shown for this context.
                WvEntranceGuide guide = new WvEntranceGuide();
                guide.attachFloatView(window, entranceParams);
                mWvEntrance.setGuide(guide);
            }
            mWvEntrance.attachFloatView(window, entranceParams);
            mWvEntrance.visible();
            if (callback != null) {
                callback.success();
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.error();
            }
        }
    }

    // 隐藏入口
    private void hideEntrance(String params, WVCallBackContext callback) {
        // Clearing the listener stops clicks opening the dialog while hidden; the entrance stays
        // attached so showEntrance can make it visible again.
        if (mWvEntrance != null) {
            mWvEntrance.setOnEntranceClickListener(null);
            mWvEntrance.gone();
        }
        if (callback != null) {
            callback.success();
        }
    }

    private Window getWindow() {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return activity.getWindow();
        }
        return null;
    }

    /**
     * Sends the message wrapped by JsResult with a false flag; a null callback is skipped.
     */
    private void reportError(WVCallBackContext callback, String msg) {
        if (callback == null) {
            return;
        }
        WVResult wvResult = new WVResult();
        wvResult.addData("data", new JsResult(false, null, msg).getJSON());
        callback.error(wvResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Window window = getWindow();
        // Detach errors are ignored so teardown continues; mDialog is dropped without being
        // dismissed.
        if (window != null && mWvEntrance != null) {
            mWvEntrance.setOnEntranceClickListener(null);
            try {
                mWvEntrance.detachFloatView(window);
            } catch (Throwable e) {
                // ignore
            }
        }
        mWvEntrance = null;
        mDialog = null;
    }
}
