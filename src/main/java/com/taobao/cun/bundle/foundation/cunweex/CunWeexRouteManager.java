/*
 * Lazily created singleton that maps Weex instance ids to their WXSDKInstance. getweexinstance
 * returns null for an unknown id, and registering the same id again replaces the old entry.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

@BundleService
public class CunWeexRouteManager implements ICunWeexRouteManager {

    private static CunWeexRouteManager instance;

    private HashMap<String, WXSDKInstance> Mapinfo = new HashMap<>();

    private CunWeexRouteManager() {
    }

    public static CunWeexRouteManager getinstance() {
        if (instance == null) {
            instance = new CunWeexRouteManager();
        }
        return instance;
    }

    @Override
    public WXSDKInstance getweexinstance(String instanceID) {
        return Mapinfo.get(instanceID);
    }

    public boolean registerweexinstance(String instanceID, WXSDKInstance wxsdkInstance) {

        Mapinfo.put(instanceID, wxsdkInstance);
        return true;
    }

    /**
     * Returns true whether or not the id was registered.
     */
    public boolean unregisterweexinstance(String instanceID) {
        Mapinfo.remove(instanceID);
        return true;
    }
}
