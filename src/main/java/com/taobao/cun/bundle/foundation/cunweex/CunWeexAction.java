/*
 * Router actions for Weex links. toWeexMain, bound to cunweex/main, picks one of three paths: a
 * scheme that is neither http-like nor the app's own goes to the system with an ACTION_VIEW
 * intent, a URI for which CunWeexHelper yields a launch URI opens in CunWeexMainActivity, and
 * anything else is rerouted to the app's webview page with the original URL as a parameter.
 * enableDebug switches the Weex engine into remote debug mode using a proxy URL taken from the
 * query string.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.widget.Toast;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.util.CunWeexHelper;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

public class CunWeexAction {
        
	@Keep
	@BundleAction(uri = "cunweex/main")
	public void toWeexMain(RouterMessage routerMessage, InvokeCallback callback){
		// Nothing is opened unless the message, its uri and its Android context are all present;
		// otherwise only an error is logged.
		if(routerMessage != null 
				&& routerMessage.uri != null 
				&& routerMessage.androidContext != null){
            
            //其他App的scheme，交给系统打开
            if(checkSchemeIsOtherAPP(routerMessage.scheme)){
                // Started from the platform context, not the message's, so FLAG_ACTIVITY_NEW_TASK
                // is set; any failure, such as no app handling the scheme, only shows a short
                // toast.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", routerMessage.uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BundlePlatform.getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(BundlePlatform.getContext(), "打开失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            
			Uri uri = CunWeexHelper.getLaunchUri(routerMessage.uri);
			//是weex链接，则跳转到weex
			if(uri != null){
	            Intent intent = new Intent(routerMessage.androidContext, CunWeexMainActivity.class);
	            intent.setData(uri);
	            // routerMessage.data is read without a null check, so it must be non-null on this
	            // path; __contextKey is copied only when present.
	            if(routerMessage.data.containsKey("__contextKey")){
		            intent.putExtra("__contextKey",routerMessage.data.get("__contextKey"));
	            }
	            // Starting an activity from a non-Activity context requires
	            // FLAG_ACTIVITY_NEW_TASK.
	            if (!(routerMessage.androidContext instanceof Activity)) {
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            }
	            routerMessage.androidContext.startActivity(intent);
			}else{//跳转到h5
				Logger.d("CunWeexAction", "is not weex,url = " + routerMessage.uri.toString());
				UrlBuilder builder = new UrlBuilder();
				// Builds a link on the app's own scheme with host webview and the full original
				// URL in its url parameter, then hands it back to the platform router.
				builder.setScheme(CunAppContext.getAppScheme()).setHost("webview").addParam("url", routerMessage.uri.toString());
				BundlePlatform.router(routerMessage.androidContext, builder.build());
			}
		}else{
			Logger.e("CunWeexAction", "message or uri == null");
		}
	}
	
	@Keep
	public void enableDebug(RouterMessage routerMessage, InvokeCallback callback) {

        // Links from other apps' schemes are ignored here rather than enabling debug mode.
        if(checkSchemeIsOtherAPP(routerMessage.scheme)){
            return;
        }
        
        // The _wx_devtool value has "&from=qrcode" removed before it becomes the proxy URL; both
        // flags are set before WXSDKEngine.reload so the reload runs with remote debugging on.
        String proxyUrl = routerMessage.uri.getQueryParameter("_wx_devtool");
        proxyUrl = proxyUrl.replace("&from=qrcode", "");
        WXEnvironment.sRemoteDebugMode = true;
        WXEnvironment.sRemoteDebugProxyUrl = proxyUrl;
        WXSDKEngine.reload();
    }
    
    /**
     * True only when the scheme does not start with "http" (so "https" counts as web) and differs,
     * ignoring case, from the app scheme; e.g. with app scheme "cun", "tel" gives true while "CUN"
     * and "https" give false.
     */
    private Boolean checkSchemeIsOtherAPP(String scheme) {
        String appScheme = CunAppContext.getAppScheme();
        if (!scheme.startsWith("http") && !appScheme.equalsIgnoreCase(scheme)) {
            return true;
        } else {
            return false;
        }
    }
}
