/*
 * Shows and hides one lazily created progress dialog for the page. Showing always answers success.
 * Hiding dismisses the dialog only when the context is an Activity that is not finishing and the
 * dialog is showing, and answers success either way.
 */
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.ui.CunProgressDialog;

public class CunLoadingPlugin  extends CunAbstractPlugin{

    CunProgressDialog networkProgressDialog;

    @JavascriptInterface(module="WVUI")
    public void showLoadingBox(JSONObject params, WVCallBackContext context){

        // The dialog is created on the first show and reused, so repeated calls show the same
        // instance.
        if (networkProgressDialog == null){
            networkProgressDialog = new CunProgressDialog(mContext);
        }

        networkProgressDialog.show();

        context.success();

    }

    @JavascriptInterface(module="WVUI")
    public void hideLoadingBox(JSONObject params, WVCallBackContext context){

        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                if (networkProgressDialog != null && networkProgressDialog.isShowing()){
                    networkProgressDialog.dismiss();
                }
            }
        }

        context.success();
    }

}
