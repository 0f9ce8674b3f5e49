/*
 * Creates a DebugBundle when asked for the id "foundation_debug" and creates nothing for any other
 * id.
 */
package com.alibaba.cun.assistant.bundle;

import android.util.Log;

import com.taobao.cun.bundle.framework.Bundle;
import com.taobao.cun.bundle.framework.BundleFactory;
import com.taobao.cun.bundle.framework.BundleManager;

public class AppBundleFactory implements BundleFactory {

    @Override
    public Bundle createBundle(String bundleId, BundleManager bundleManager)  {
        
        if("foundation_debug".equals(bundleId)){
            Log.v("AppBundleFactory", "create debug bundle");
            return new DebugBundle();
        }
        // Any other id, including null, gets null here; calling equals on the literal keeps a null
        // id from throwing.
        return null;
    }
}
