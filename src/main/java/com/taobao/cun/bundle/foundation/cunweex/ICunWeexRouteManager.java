/*
 * Read-only lookup of a Weex instance by its id.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import com.taobao.weex.WXSDKInstance;

public  interface ICunWeexRouteManager {

    public WXSDKInstance getweexinstance( String instanceID);

}
