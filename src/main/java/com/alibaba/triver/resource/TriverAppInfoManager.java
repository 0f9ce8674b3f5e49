/*
 * Serves stored app metadata to the container. getAppModel looks a model up in AppInfoCenter for
 * the online or trial scene, and getAppInfoModel returns the info part of that model. The
 * update-time and URL-mapping methods do nothing, so they give back zero or null.
 */
package com.alibaba.triver.resource;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.triver.center.AppInfoCenter;

public class TriverAppInfoManager implements RVAppInfoManager {

    @Override
    public void refreshUpdateTime(String appId, long timeMilli) {
    }

    @Override
    public long getLastUpdateTime(String appId) {
        return 0;
    }

    @Override
    public AppModel getAppModel(@NonNull AppInfoQuery appInfoQuery) {
        AppModel appModel = null;
        // A query with no scene is treated as ONLINE, so a bare query built from just an app id
        // reads the online entry.
        AppInfoScene scene = appInfoQuery.getScene() != null ? appInfoQuery.getScene() : AppInfoScene.ONLINE;
        try {
            // When the caller asks to bypass the cache, null is returned before AppInfoCenter is
            // touched, so the caller has to go to the network.
            if(appInfoQuery.isDisableCache()) {
                return null;
            }
            // Other scenes leave appModel null. Only online and trial lookups reach AppInfoCenter,
            // keyed by the scene's enum name plus app id and version.
            if(scene == AppInfoScene.ONLINE || scene == AppInfoScene.TRIAL) {
                appModel = AppInfoCenter.getAppInfo(scene.name(), appInfoQuery.getAppId(), appInfoQuery.getVersion());
            }
        } catch (Exception e) {
            /**
             * return null if any Exceptions happened.
             */
            RVLogger.e("Triver:AppInfoCenter", "getAppModel error", e);
            return null;
        }
        return appModel;
    }

    @Override
    public AppInfoModel getAppInfoModel(@NonNull AppInfoQuery appInfoQuery) {
        AppModel am = getAppModel(appInfoQuery);
        // A null from getAppModel (cache disabled, other scene, no entry, or a lookup error) also
        // gives null here.
        if(am != null) {
            return am.getAppInfoModel();
        }
        return null;
    }

    @Nullable
    @Override
    public String findUrlMappedAppId(String url) {
        return null;
    }
}
