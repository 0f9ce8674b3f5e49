/*
 * Forwards monitoring success, failure and error events to the umbrella link-log service fetched
 * once at construction. When that service was unavailable, every event is dropped without any
 * exception or fallback.
 */
package com.taobao.android.dinamicx;

import com.alibaba.android.umbrella.export.UmbrellaServiceFetcher;
import com.alibaba.android.umbrella.link.UMLinkLogInterface;
import com.alibaba.android.umbrella.link.export.UMUserData;
import com.taobao.android.dinamicx.monitor.DXAbsUmbrella;

import java.util.Map;

public class DXUmbrellaImpl extends DXAbsUmbrella {

    private UMLinkLogInterface umbrella;

    public DXUmbrellaImpl() {
        // Fetched only here; if this returns null, every commit and log call below stays a no-op
        // for the object's lifetime.
        umbrella = UmbrellaServiceFetcher.getUmbrella();
    }

    @Override
    public void commitSuccess(String module, String point, String arg, String arg2, String arg3, Map<String, String> measures) {
        if (umbrella == null) {
            return;
        }
        umbrella.commitSuccess(module, point, arg, arg2, arg3, measures);
    }

    @Override
    public void commitFailure(String module, String point, String arg, String arg2, String arg3, Map<String, String> measures, String errorCode, String errorMsg) {
        if (umbrella == null) {
            return;
        }
        umbrella.commitFailure(module, point, arg, arg2, arg3, measures, errorCode, errorMsg);
    }

    @Override
    public void logError(String module, String point, String errorMsg, String metrics, String arg3, String url, Map<String, Object> measures, Map<String, Object> userData) {
        if(umbrella == null){
            return;
        }
        // Stays null when no user data map is given, so the service receives null user data rather
        // than an empty object.
        UMUserData umUserData = null;
        if (userData != null) {
            umUserData = UMUserData.fromMap(userData);
        }
        umbrella.logErrorRawDim(module, point, errorMsg, null, arg3, url, measures, umUserData);
    }
}
