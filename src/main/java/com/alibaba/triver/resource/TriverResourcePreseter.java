/*
 * Supplies one preset mini app bundled in the application's assets. On first use it loads an app
 * model from an appinfo JSON asset. It then registers a preset package whose stream is opened
 * later, when needed, from the matching .amr asset. The results sit in two static maps shared by
 * every instance. Both getters call initPreset first, so either one may be called first.
 */
package com.alibaba.triver.resource;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.triver.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 小程序本地预置资源
 */
public class TriverResourcePreseter implements RVResourcePresetProxy{
    /**
     * Static caches keyed by app id; null means not yet initialised.
     */
    private static Map<String, AppModel> mPresetAppModels = null;
    private static Map<String, RVResourcePresetProxy.PresetPackage> mPresetPackages = null;

    @Override
    @Nullable
    public Map<String, AppModel> getPresetAppInfos() {
        initPreset();
        return mPresetAppModels;
    }

    @Override
    @Nullable
    public Map<String, RVResourcePresetProxy.PresetPackage> getPresetPackage() {
        initPreset();
        return mPresetPackages;
    }

    private void initPreset() {
        // Once both maps exist, later calls return at once. If the asset cannot be read, the maps
        // stay empty but non-null, so loading is not tried again.
        if(mPresetAppModels != null && mPresetPackages != null) {
            return;
        }
        final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        mPresetAppModels = new HashMap<>();
        mPresetPackages = new HashMap<>();

        // Fixed id used only to build the asset file names, id plus ".appinfo.json" and id plus
        // ".amr".
        final String miniAppId = "66666692";
        AppModel preAppModel = ResourceUtils.getAppModelFromAssets(context, miniAppId + ".appinfo.json");

        if(preAppModel != null) {
            mPresetAppModels.put(preAppModel.getAppId(), preAppModel);
            // The map was created just above, so this lookup finds nothing on this run and the
            // package is always created for a loaded model.
            final RVResourcePresetProxy.PresetPackage prePackage = mPresetPackages.get(preAppModel.getAppId());
            if(prePackage == null) {
                //preset package
                final RVResourcePresetProxy.PresetPackage presetPackage = new RVResourcePresetProxy.PresetPackage(preAppModel.getAppId(), preAppModel.getAppVersion(), new InputStreamGetter() {
                    @Override
                    public InputStream onGetInputStream() {
                        InputStream inputStream = null;
                        try {
                            inputStream = ResourceUtils.getAppPackageFromAssets(context, miniAppId + ".amr");
                        } catch (IOException e) {
                            RVLogger.e("AriverTriver:TriverResourcePreseter", miniAppId + " getAppPackageFromAssets error", e);
                        }
                        return inputStream;
                    }
                });
                mPresetPackages.put(preAppModel.getAppId(), presetPackage);
            }
        }
    }
}
