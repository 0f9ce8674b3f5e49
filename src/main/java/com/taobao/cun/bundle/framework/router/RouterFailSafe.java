/*
 * Fallback when no action matches. A callback, if given, receives NO_ACTION; otherwise the URI is
 * sent to the system in an ACTION_VIEW intent, and a missing handler is ignored.
 * RouterBus.setFailSafe can install a subclass.
 */
package com.taobao.cun.bundle.framework.router;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class RouterFailSafe {

    /**
     * 路由错误时的兜底方法，无回调时使用ACTION_VIEW打开链接
     */
    protected void handleRouteFail(RouterMessage message, final RouteResultHandler callback, String defaultSchema){
        if(callback != null) {
            callback.onRouteResult(RouteResultHandler.NO_ACTION, null);
        }else{
            // Fallback, 交给系统打开链接
            String url = message.uri.toString();
            Uri uri = Uri.parse(url);
            if(defaultSchema != null) {
                //链接没有Scheme时使用默认Scheme
                if(uri.getScheme() == null){
                    uri = Uri.parse(defaultSchema + "://" + url);
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                message.androidContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //Do nothing
            }
        }
    }
}
