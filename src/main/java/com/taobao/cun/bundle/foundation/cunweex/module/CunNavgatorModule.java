/*
 * Implements the Weex "navigator" module on top of the app router. open and push read a url, hand
 * it to BundlePlatform.route, and turn the asynchronous route result into a JS callback. A
 * NO_ACTION result instead launches the url with an ACTION_VIEW intent through jumpToSystemRoute.
 * open takes the url from a JSON object and has separate success and error callbacks, while push
 * parses a JSON string and reports through one callback. close and pop finish the hosting
 * Activity.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "navigator")
public class CunNavgatorModule extends WXModule {

    /**
     * 打开Hybrid页面、Native页面
     * 路由结果为2时交给系统打开该url
     */
    @JSMethod (uiThread = true)
    public void open(JSONObject jsonObject , final JSCallback success, final JSCallback error){
        // Without an instance there is no context to route from, so the method returns without
        // invoking any callback.
        if (mWXSDKInstance == null) {
            return;
        }
        final String url;
        if (jsonObject == null){
            url = "";
        } else {
            url = jsonObject.getString("url");
        }
        if (StringUtil.isNotBlank(url)) {
            final String finalUrl = url;
            // The route result can arrive later, so the handler checks again whether the instance
            // has been released meanwhile.
            BundlePlatform.route(mWXSDKInstance.getContext(),url, new RouteResultHandler() {
                @Override
                public void onRouteResult(int resultCode, Object innerResult) {
                    if(mWXSDKInstance == null){
                        return;
                    }
                    // NO_ACTION opens the url through the system. SUCCESS sends
                    // {"result":"WX_SUCCESS"} to success, and any other positive code sends
                    // {"result":"WX_FAILED"} to error. All remaining codes invoke neither
                    // callback.
                    if (resultCode == RouteResultHandler.NO_ACTION) {
                        jumpToSystemRoute(mWXSDKInstance.getContext(), finalUrl);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        if (resultCode == RouteResultHandler.SUCCESS) {
                            if (success != null) {
                                jsonObject.put("result", "WX_SUCCESS");
                                success.invoke(jsonObject);
                            }
                        } else if (resultCode > 0) {
                            if (error != null) {
                                jsonObject.put("result", "WX_FAILED");
                                error.invoke(jsonObject);
                            }
                        }
                    }
                }
            });
        } else {
            // Both a null jsonObject and a blank url end up here, and only the error callback is
            // told WX_PARAM_ERR.
            if (error != null) {
                JSONObject object = new JSONObject();
                object.put("result", "WX_PARAM_ERR");
                object.put("message", "The URL parameter is empty.");
                error.invoke(object);
            }
        }
    }

    /**
     * 关闭并销毁当前页面
     */
    @JSMethod (uiThread = true)
    public void close(JSONObject jsonObject, JSCallback success, JSCallback error){
        // The arguments are ignored, and neither callback is invoked.
        closeCurrentPage();
    }

    /**
     * 此方法将Native Activity或者Weex Activity压入堆栈
     * @param config 包含url的JSON字符串
     * @param callback 路由结果回调
     */
    @JSMethod(uiThread = true)
    public void push(String config, final JSCallback callback){
        if (mWXSDKInstance == null) {
            return;
        }
        // A null or non-JSON config makes this block throw; the catch then reports WX_PARAM_ERR
        // with the exception message.
        try{
            final String url = JSON.parseObject(config).getString("url");
            if (StringUtil.isNotBlank(url)) {
                BundlePlatform.route(mWXSDKInstance.getContext(), url, new RouteResultHandler() {
                    @Override
                    public void onRouteResult(int resultCode, Object innerResult) {
                        if (mWXSDKInstance == null) {
                            return;
                        }
                        if (resultCode == RouteResultHandler.NO_ACTION) {
                            jumpToSystemRoute(mWXSDKInstance.getContext(), url);
                        } else {
                            if (callback == null) {
                                return;
                            }
                            // Every non-negative code other than NO_ACTION is reported: SUCCESS as
                            // WX_SUCCESS and any other as WX_FAILED. Negative codes produce no
                            // callback.
                            if (resultCode >= 0) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("result", resultCode == RouteResultHandler.SUCCESS ? "WX_SUCCESS" : "WX_FAILED");
                                callback.invoke(jsonObject);
                            }
                        }
                    }
                });
            }else {
                JSONObject object = new JSONObject();
                object.put("result", "WX_PARAM_ERR");
                object.put("message", "The URL parameter is empty.");
                if(callback != null) {
                    callback.invoke(object);
                }
            }
        }catch (Exception e) {
            if(callback != null) {
                JSONObject object = new JSONObject();
                object.put("result", "WX_PARAM_ERR");
                object.put("message", "parse params exception" + e.getMessage());
                callback.invoke(object);
            }
        }
    }

    public void jumpToSystemRoute(Context context, String uri) {
        // A null context or blank url is ignored without any callback or error.
        if (context == null || StringUtil.isBlank(uri)) {
            return;
        }

        Uri mUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app can view this url
        }
    }
    /**
     * 出栈,关闭当前页面
     */
    @JSMethod(uiThread = true)
    public void pop(String url, JSCallback callback){
        // The url is ignored, and because close invokes no callbacks, the callback passed here
        // receives no result.
        close(null, callback, callback);
    }

    private void closeCurrentPage(){
        if (mWXSDKInstance == null) {
            return;
        }
        // Only an Activity host is finished; with any other context the page stays open.
        if(mWXSDKInstance.getContext() instanceof Activity) {
            ((Activity) mWXSDKInstance.getContext()).finish();
        }
    }

}
