/*
 * A Weex module that gives JS a way to register the calling page's WXSDKInstance in the
 * CunWeexRouteManager registry under its instance id and to remove it again. The entry is also
 * removed when the hosting activity is destroyed.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

@WeexModule(name = "CunWeexRouteHelper")
public class CunWeexRouteHelper extends WXModule {

    private static HashMap<String, WXSDKInstance> Mapinfo = new HashMap<>();

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        CunWeexRouteManager.getinstance().unregisterweexinstance(mWXSDKInstance.getInstanceId());
    }

    @JSMethod(uiThread = false)
    public String RegisteRouteFilter() {
        WXSDKInstance weexInstance = mWXSDKInstance;
        CunWeexRouteManager.getinstance().registerweexinstance(weexInstance.getInstanceId(), weexInstance);
        return weexInstance.getInstanceId();
    }

    @JSMethod(uiThread = false)
    public boolean UnRegisteRouteFilter(String instanceID) {
        return CunWeexRouteManager.getinstance().unregisterweexinstance(instanceID);
    }

}
