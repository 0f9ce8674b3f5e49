/*
 * Before each app load, compares the pooled appx package stored under a fixed appId with the app
 * info manager's model for that id. It adds a fresh TriverAppxResourcePackage on a new
 * ResourceContext to the global pool when the pooled package is missing, of another type, or
 * reports a different version.
 */
package com.alibaba.triver.extensions;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.resource.TriverAppxResourcePackage;

public class AppxLoadExtension implements AppLoadInterceptorPoint {
    @Override
    public void onInitialized() {
    }

    @Override
    public void intercept(String appId, Bundle startParams, Bundle extraData, AppLoadResult appLoadResult) {
        String appxAppId = "66666692";
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage(appxAppId);
        if (resourcePackage instanceof TriverAppxResourcePackage) {
            AppModel cloudModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(appxAppId));

            if (cloudModel != null) {
                AppModel resourceModel = ((TriverAppxResourcePackage) resourcePackage).getAppModel();
                if (resourceModel != null) {
                    if ( !TextUtils.equals(resourceModel.getAppVersion(), cloudModel.getAppVersion())) {
                        TriverAppxResourcePackage poisonPackage = new TriverAppxResourcePackage(new ResourceContext());
                        GlobalPackagePool.getInstance().add(poisonPackage);
                    }
                }
            }
        } else {
            TriverAppxResourcePackage poisonPackage = new TriverAppxResourcePackage(new ResourceContext());
            GlobalPackagePool.getInstance().add(poisonPackage);
        }

    }

    @Override
    public void onFinalized() {
    }
}
