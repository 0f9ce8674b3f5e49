/*
 * Exposes two Weex JS methods for opening and closing CunWeexDialog. showWeexViewDialog parses
 * JSON options into a Builder and shows the dialog over the top activity, keeping the JS callback
 * for the moment of dismissal. dismissWeexViewDialog posts a CunWeexDialogMessage on EventBus,
 * which every registered CunWeexDialog handles by returning the payload and closing.
 */
package com.alibaba.cun.assistant.module.home.weex.moudle;

import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.weex.bean.ShowWeexDialogInfo;
import com.alibaba.cun.assistant.work.message.CunWeexDialogMessage;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

/**
 * 用于 Weex Dialog的显示
 */
@WeexModule(name = "cunWeexDialogModule")
public class CunWeexDialogModule extends WXModule {

    @JSMethod(uiThread = true)
    public void showWeexViewDialog(String data,final JSCallback jsCallback){
        try {
            ShowWeexDialogInfo info = JSONObject.parseObject(data, ShowWeexDialogInfo.class);
            new CunWeexDialog.Builder()
                    .setWeexUrl(info.weexUrl)
                    .setJsCallback(jsCallback)
                    .setWidth(info.width)
                    .setHeight(info.height)
                    .setCancelable(info.cancelable)
                    .setMaskViewHasTapAction(info.maskViewHasTapAction)
                    .setHideMaskView(info.hideMaskView)
                    .setMaskViewAlpha(info.maskViewAlpha)
                    .setBackgroundColor(info.backgroundColor)
                    .build().show(CunAppActivitiesManager.getTopActivityInstance());
        } catch (Exception  e) {
            Toast.makeText(BundlePlatform.getContext(),"参数解析异常",Toast.LENGTH_SHORT).show();
        }
    }

    @JSMethod(uiThread = true)
    public void dismissWeexViewDialog(String params,JSCallback jsCallback){
        Logger.i("CunWeexDialogModule","dismiss: "+params);
        // "success" is sent right after posting, not after any dialog has actually closed.
        EventBus.getDefault().post(new CunWeexDialogMessage(params));

        if(jsCallback!=null){
            jsCallback.invoke("success");
        }
    }

}
