/*
 * Lets a page close its browser activity and optionally hand back a result string through a
 * broadcast. nativeBack posts message 1105 to the handler taken from BrowserActivity during
 * initialize, putting the result in a Bundle under RESULT when one is given. The static handler
 * broadcasts a non-null result within the app's own package and then finishes the activity.
 * onDestroy destroys and drops the handler, after which nativeBack answers with error.
 */
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.browser.BrowserActivity;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.browser.internal.IBrowserMessageHandler;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.SafeHandler;
import com.taobao.tao.util.StringUtil;

public class CunNative extends CunAbstractPlugin {
    public static final String RESULT = "result";

    /**
     * Set only when the context is a BrowserActivity; otherwise it stays null and nativeBack
     * answers with error.
     */
    Handler mHandler;

    @Override
    public void initialize(Context context, IWVWebView webView, Object webviewContext) {
        super.initialize(context, webView, webviewContext);
        if(mContext instanceof BrowserActivity){
            this.mHandler = ((BrowserActivity) mContext).getHandler();
        }
    }

    @JavascriptInterface(module="WVNative")
    public void nativeBack(String result,WVCallBackContext callback){
        if(mHandler != null){
            if(StringUtil.isEmpty(result)){
                // An empty result sends a bare message, so the receiving handler finds no RESULT
                // entry, skips the broadcast and only finishes the activity.
                mHandler.sendEmptyMessage(1105);
            }else{
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putString(RESULT, result);
                msg.what = 1105;
                msg.setData(b);
                mHandler.sendMessage(msg);
            }
            callback.success();
        }else{
            callback.error();
        }
    }

    public static IBrowserMessageHandler handler = new IBrowserMessageHandler() {

        @Override
        public boolean handleMessage(Activity activity, BrowserHybridWebView bhwv, Message msg) {
            Bundle b = msg.getData();
            if (b != null && b.getString(RESULT) != null) {
                String result = b.getString(RESULT);
                Intent intent = new Intent();
                intent.setAction("Broadcast_Activity");
                intent.putExtra("result", result);
                // Restricting the broadcast to this package keeps the result from reaching
                // receivers in other apps.
                intent.setPackage(activity.getPackageName());
                activity.getApplicationContext().sendBroadcast(intent);
            }

            // The activity finishes whether or not a result was broadcast, and returning true
            // marks the message as handled.
            activity.finish();
            return true;
        }
    };

    @Override
    public void onDestroy() {

        // 防止泄漏
        if (mHandler instanceof SafeHandler) {
            ((SafeHandler) mHandler).destroy();
        }

        // Cleared after destroy so a later nativeBack takes the error path instead of posting.
        this.mHandler = null;

        super.onDestroy();
    }
}
