/*
 * Thin wrappers that pass URL navigation to BundlePlatform.route and apply a slide-left activity
 * transition.
 */
package com.alibaba.cun.assistant.work.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.cun.assistant.work.base.R;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;

public class RouterAnimHelper {

    public static void route(Context context,String url,RouteResultHandler handler){
        BundlePlatform.route(context, url, handler);
    }

    public static void router(Context context,String url){
        // Routes with no result handler.
        route(context, url, null);
    }

    public static void openAnim(Context context){
        // Only an Activity can override its transition, so other contexts are skipped; the call
        // takes effect when made right after startActivity or finish.
        if(context instanceof  Activity){
            ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        }
    }

    public static void closeAnim(Context context){
    }

}
