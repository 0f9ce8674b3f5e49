/*
 * Dynamic-router step that opens a Weex page for a result. It turns config.url into a launch URI
 * and starts CunWeexMainActivity from the given activity, or from the top of the activity stack.
 * When the page reports success, it passes config.next to the callback. A blank url or an unusable
 * launch URI skips straight to config.next, and having no activity reports "__failed__". The page
 * is matched back to this operation through a random id that is registered with
 * ActivityLifeCallback and also put into the intent extras.
 */
package com.alibaba.taobao.cun.dynamicrouter.operations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import anet.channel.util.StringUtils;

import com.taobao.cun.bundle.extension.util.ActivityStackUtils;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexMainActivity;
import com.taobao.cun.bundle.foundation.cunweex.util.CunWeexHelper;
import com.taobao.cun.bundle.foundation.dynamicrouter.operations.Operation;
import com.taobao.cun.bundle.framework.invoke.ActivityLifeCallback;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;

import java.util.UUID;

/**
 * 执行跳转weex的操作
 *
 */
public class WeexOperation extends Operation<WeexOperation.Config> implements RouteResultHandler {

    /**
     * Kept because the result arrives later, in onRouteResult.
     */
    private  Callback callback;


    public WeexOperation(String operations, String name) {
        super(operations, name);
    }

    @Override
    public void execute(Context context, Callback callback) {
        if(StringUtils.isBlank(config.url)){
            callback.onResult(config.next);
            return;
        }
        Uri uri = CunWeexHelper.getLaunchUri(Uri.parse(config.url));
        if(uri==null){
            callback.onResult(config.next);
            return;
        }

        Intent intent = new Intent(context, CunWeexMainActivity.class);
        intent.setData(uri);

        Activity topActivity;
        if(context instanceof Activity){
             topActivity = (Activity) context;
        }
        else{
             topActivity = ActivityStackUtils.getInstance().getTopActivity();
        }

        if(topActivity==null){
            callback.onResult("__failed__");
            return;
        }

        this.callback = callback;
        callback.asyncMode(false,false);

        // A fresh UUID for each execution keeps concurrent waits apart. The same id is used as the
        // extra's key so the result can be tied back to this handler.
        String tmpId = UUID.randomUUID().toString();
        ActivityLifeCallback.getInstance().waiting4ActivityResult(tmpId,this);
        intent.putExtra(tmpId,"true");
        topActivity.startActivityForResult(intent, 0);
    }


    @Override
    public void onRouteResult(int resultCode, Object resultData) {
        // Any result code other than success never calls the callback, so the route does not
        // advance.
        if(callback!=null && resultCode==RouteResultHandler.SUCCESS){
            callback.onResult(config.next);
        }
    }

    public static class Config {
        public String url;
        public String next;
    }


}
