/*
 * Router actions that open LsyWebViewActivity: toWebview passes the whole route URI as the page
 * URL, while OpenWithUrlPara passes only the route's "url" query parameter. Both start from the
 * application context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
 */
package com.alibaba.cun.assistant.lsy.pos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.Keep;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

public class LsyWebviewAction{


    @Keep
    public void toWebview(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        Intent intent = new Intent(CunAppContext.getApplication(), LsyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("routeUri", routerMessage.uri.toString());
        try {
            CunAppContext.getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Keep
    public void OpenWithUrlPara(RouterMessage routerMessage, InvokeCallback invokeCallback) {
        Intent intent = new Intent(CunAppContext.getApplication(), LsyWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing "url" parameter puts null in the extra, and the activity then builds its
        // fragment without a URL argument.
        intent.putExtra("routeUri", routerMessage.uri.getQueryParameter("url"));
        try {
            CunAppContext.getApplication().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
