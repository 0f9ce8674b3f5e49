/*
 * Relays app-wide CunWeexMessage broadcasts to both Weex and WindVane pages. init registers a
 * receiver with BundlePlatform. Each message is fired as a global event on every Weex instance the
 * render manager currently holds, then posted to WindVane's event center for JS.
 */
package com.taobao.cun.bundle.foundation.cunweex.message;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import java.util.Iterator;

public class CunWeexMessageTransmit {
    private MessageReceiver<CunWeexMessage>  messageMessageReceiver = new MessageReceiver<CunWeexMessage>() {
        @Override
        public void onMessage(CunWeexMessage message) {
            Iterator<WXSDKInstance> iterator = WXSDKManager.getInstance().getWXRenderManager().getAllInstances().iterator();
            while (iterator.hasNext()) {
                WXSDKInstance wxsdkInstance = iterator.next();
                wxsdkInstance.fireGlobalEventCallback(message.getEvent(),message.getParams());
            }
            // Weex receives params as an object, but WindVane receives its toString text, so
            // params must not be null at this point.
            WVStandardEventCenter.postNotificationToJS(message.getEvent(),message.getParams().toString());
        }
    };
    /**
     * Each call creates and registers another receiver instance.
     */
    public static void init() {
        CunWeexMessageTransmit cunWeexMessageTransmit = new CunWeexMessageTransmit();
        BundlePlatform.registerMessageReceiver(CunWeexMessage.class, cunWeexMessageTransmit.messageMessageReceiver);
    }
}
