/*
 * Exposes app-related actions to web pages under the JavaScript module "CUNCommonHandler":
 * checking whether a package is installed, launching it, opening its market page, handing a URL to
 * an external viewer, and a combined check-and-open with a download prompt. Success payloads are
 * org.json objects wrapped in a WVResult by packJsSuccessResult. Failures are fastjson objects
 * carrying "errorMessage" and "success" set to "false", built by packJsFailureResult. Both JSON
 * libraries are used, which is why their JSONObject types appear fully qualified. Flag values in
 * results are strings such as "1" and "0", not booleans.
 */
package com.taobao.browser.jsbridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.utils.AppOpenUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

import org.json.JSONException;

public class CunCommonPlugin extends CunAbstractPlugin {

    /**
     * Reports the install state as the string "1" or "0" under "install". A blank packageName is
     * rejected before any lookup.
     */
    @JavascriptInterface(module = "CUNCommonHandler")
    public void isAPPInsalled(final JSONObject param, final WVCallBackContext callback) {

        String packageName = param.getString("packageName");
        if (StringUtil.isBlank(packageName)) {
            packJsFailureResult("packageName参数不能为空", callback);
            return;
        }

        boolean installed = AppOpenUtil.isPkgInstalled(mContext, packageName);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("install", installed ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        packJsSuccessResult(jsonObject, callback);
    }

    @JavascriptInterface(module = "CUNCommonHandler")
    public void launchMarket(final JSONObject param, final WVCallBackContext callback) {
        String packageName = param.getString("packageName");
        if (StringUtil.isBlank(packageName)) {
            packJsFailureResult("packageName参数不能为空", callback);
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            if (goToMarket.resolveActivity(mContext.getPackageManager()) != null) {
                // NEW_TASK is set because mContext is used to start the activity and may not be an
                // Activity.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(goToMarket);
                callback.success();
            } else {
                packJsFailureResult("未检测到应用市场", callback);
            }
        } catch (Throwable e) {
            // Anything thrown while launching is reported with its message, which can be null.
            packJsFailureResult(e.getMessage(), callback);
        }
    }

    @JavascriptInterface(module = "CUNCommonHandler")
    public void handleOpenURL(final JSONObject param, final WVCallBackContext callback) {
        String packageName = param.getString("packageName");
        if (StringUtil.isBlank(packageName)) {
            packJsFailureResult("packageName参数不能为空", callback);
            return;
        }

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        if (!AppOpenUtil.isPkgInstalled(mContext, packageName)) {
            try {
                jsonObject.put("isOpen", "0");
                packJsSuccessResult(jsonObject, callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            AppOpenUtil.openAppByPackageName(mContext, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.put("isOpen", "0");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            packJsSuccessResult(jsonObject, callback);
            return;
        }

        try {
            jsonObject.put("isOpen", "1");
            packJsSuccessResult(jsonObject, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface(module = "CUNCommonHandler")
    public void downLoadFile(JSONObject paramsString, final WVCallBackContext wvCallBack) {
        if (paramsString == null || !paramsString.containsKey("url")) {
            packJsFailureResult("url参数不能为空", wvCallBack);
            return;
        }
        String url = paramsString.getString("url");
        if (StringUtil.isBlank(url)) {
            packJsFailureResult("url不能为空", wvCallBack);
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            jsonObject.put("result", "1");
            packJsSuccessResult(jsonObject, wvCallBack);
        } catch (Throwable e) {
            // Besides the JS error, the user also sees a toast when no app can take the URL.
            UIHelper.showToast("对不起，您的设备找不到相应的程序");
            packJsFailureResult("无对应处理程序", wvCallBack);
        }
    }

    @JavascriptInterface(module = "CUNCommonHandler")
    public void checkAPPInsalledAndOpen(final JSONObject param, final WVCallBackContext wvCallBack) {
        String packageName = param.getString("packageName");
        String url = param.getString("url");
        String title = param.getString("title");
        String message = param.getString("message");
        final String androidDownLoadUrl = param.getString("AndroidDownLoadUrl");
        if (StringUtil.isBlank(packageName)) {
            packJsFailureResult("packageName参数不能为空", wvCallBack);
            return;
        }

        boolean installed = AppOpenUtil.isPkgInstalled(mContext, packageName);
        // Final so the dialog listeners can fill and send it later. In the not-installed case, the
        // callback fires only when one of the two buttons is pressed.
        final org.json.JSONObject resultJsonObject = new org.json.JSONObject();
        if (installed) {
            if (StringUtil.isNotBlank(url)) {
                BundlePlatform.route(mContext, url, null);
                try {
                    resultJsonObject.put("result", "openUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    AppOpenUtil.openAppByPackageName(mContext, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            packJsSuccessResult(resultJsonObject, wvCallBack);
        } else {
            new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The download page opens in the system browser, and the page then gets
                    // "downloadApp".
                    AppOpenUtil.openUrlBySystemBrowser(mContext, androidDownLoadUrl);
                    try {
                        resultJsonObject.put("result", "downloadApp");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    packJsSuccessResult(resultJsonObject, wvCallBack);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        resultJsonObject.put("result", "cancelDownloadApp");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    packJsSuccessResult(resultJsonObject, wvCallBack);
                }
            }).create().show();
        }
    }

    /**
     * If building or sending the WVResult throws, the page gets a bare error instead.
     */
    private void packJsSuccessResult(org.json.JSONObject jsonObject, WVCallBackContext wvCallBack) {
        WVResult wvResult = new WVResult();
        try {
            wvResult.setData(jsonObject);
            wvResult.setSuccess();
            wvCallBack.success(wvResult);
        } catch (Exception e) {
            wvCallBack.error();
        }
    }

    private void packJsFailureResult(String error, WVCallBackContext wvCallBack) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("errorMessage", error);
        jsonObject.put("success", "false");
        // A null callback skips the call, and the error string is the fastjson object's JSON text.
        if (wvCallBack != null) wvCallBack.error(jsonObject.toString());
    }
}
