package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.BrowserActivity;
import com.taobao.browser.jsbridge.bean.TitleBean;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.UrlBuilder;

/**
 * The "UIService" bridge plugin (aliased as CUNUI): the page sets the screen's title, shows an
 * alert, or goes back to the home tab. Its other alias names have no method here and are answered
 * with HY_NO_HANDLER.
 */
public class CunUiPlugin extends CunAbstractPlugin {

    /** {"title": ..}: the title bar shows it, over the page's own title (message 1104). */
    @JavascriptInterface(module = "UIService")
    public void setTitle(JSONObject params, WVCallBackContext callback) {
        Handler handler = mContext instanceof BrowserActivity ? ((BrowserActivity) mContext).getHandler() : null;
        String title = params.getString("title");
        if (handler == null || title == null) {
            callback.error();
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1104;
        msg.obj = new TitleBean.Builder().setTitle(title).setPriority(2).build();
        handler.sendMessage(msg);
        callback.success();
    }

    /** {"title": .., "message": ..}: answered when the user closes the alert. */
    @JavascriptInterface(module = "UIService")
    public void alert(JSONObject params, final WVCallBackContext callback) {
        if (!(mContext instanceof Activity)) {
            callback.error();
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle(params.getString("title"))
                .setMessage(params.getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.success();
                    }
                })
                .show();
    }

    @JavascriptInterface(module = "UIService")
    public void back2Index(JSONObject params, WVCallBackContext callback) {
        BundlePlatform.router(mContext, new UrlBuilder().setScheme(CunAppContext.getAppScheme()).setHost("tab/home").build());
        callback.success();
    }
}
