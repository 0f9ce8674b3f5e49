/*
 * Contract for a registry that looks up, registers and removes Weex instances by their instance
 * id.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import com.taobao.weex.WXSDKInstance;

public  interface ICunWeexRouteHelper {
    public WXSDKInstance getweexinstance( String instanceID);
    public boolean registerweexinstance(String instanceID,WXSDKInstance wxsdkInstance);
    public boolean unregisterweexinstance(String instanceID);
}
