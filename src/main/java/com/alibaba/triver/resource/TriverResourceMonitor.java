/*
 * Reports resource loading outcomes for plugins and mini-app packages to the Triver monitor as a
 * "Triver"/"Resource" stat. Each overload builds a dimension JSON that describes the package and
 * where it came from. It also builds a measure JSON with a success count and a failure count, one
 * set to 1 and the other to 0. The static constants give callers shared error type codes and error
 * strings.
 */
package com.alibaba.triver.resource;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.ResUtils;

import java.util.HashMap;

public class TriverResourceMonitor {

        public static final int DOWNLOAD_FAILED = 1;                                          // 下载失败
        public static final int INNER_EXCEPTION_FAILED = 2;
        public static final int NULL_FAILED  = 3;                                               //返回空

    public static final String RESOURCE_ERROR_HTTP_FAILED = "HTTP_FAILED";
    public static final String RESOURCE_ERROR_RETURN_NULL = "UPDATE_PACK_RETURN_NULL";
    public static final String RESOURCE_ERROR_ERROR_NULL = "ERROR_IS_NULL";


    /**
     * 资源接入率
     * @param pluginModel
     * @param isSuccess
     * @param isZcacheHit
     * @param zcacheValue
     */
    public static void resourceHitRate(PluginModel pluginModel, boolean isSuccess, boolean isZcacheHit,
                                       String zcacheKey, String zcacheValue, String errorMessage) {
        // pluginModel must be non-null. Plugin rows are marked with isPlugin "true" and use the
        // cache key and value exactly as passed in.
        JSONObject dimen = new JSONObject();
        dimen.put("miniAppId", pluginModel.getAppId());
        dimen.put("url", pluginModel.getPackageUrl());
        dimen.put("zCacheKey", zcacheKey);
        dimen.put("zCacheInfo", zcacheValue);
        dimen.put("isPlugin", "true");

        // The hit flag only chooses the source label; zCacheError is written the same way in both
        // branches.
        if (isZcacheHit) {
            dimen.put("source", "zCache");
            dimen.put("zCacheError", errorMessage);
        } else {
            dimen.put("source", "http");
            dimen.put("zCacheError", errorMessage);
        }
        JSONObject measure = new JSONObject();
        // One count is 1 and the other 0, so summing rows gives success and failure totals per
        // dimension.
        if (isSuccess) {
            measure.put("successCount", 1F);
            measure.put("failedCount", 0F);
        } else {
            measure.put("successCount", 0F);
            measure.put("failedCount", 1F);
        }

        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "Resource", dimen, measure);
    }

    /**
     * 资源接入率
     *
     * @param appModel
     * @param isSuccess
     * @param fromLocal
     * @param localErrorMsg
     */
    public static void resourceHitRate(AppModel appModel, boolean isSuccess, boolean fromLocal,
                                       String localErrorMsg) {

        // appModel and its info model must be non-null. The template id is added only when a
        // template config exists.
        JSONObject dimen = new JSONObject();
        dimen.put("miniAppId", appModel.getAppId());
        dimen.put("url", appModel.getAppInfoModel().getPackageUrl());
        if(appModel.getAppInfoModel().getTemplateConfig() != null) {
            dimen.put("templateId", appModel.getAppInfoModel().getTemplateConfig().getTemplateId());
        }
        // These fields are optional. If bizType is absent, getInteger returns null and toString
        // throws, which is caught and logged. subBizType is then skipped too, because it comes
        // after in the same block.
        try {
            dimen.put("deployVersion", appModel.getAppVersion());
            dimen.put("developVersion", appModel.getAppInfoModel().getDeveloperVersion());
            dimen.put("bizType", appModel.getExtendInfos().getInteger("bizType").toString());
            dimen.put("subBizType", appModel.getExtendInfos().getInteger("subBizType").toString());
        } catch (Throwable e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // When parsePackData returns entries, only the first key in the map's iteration order is
        // reported, with its JSON text as zCacheInfo. With no entries, both cache fields are left
        // out.
        HashMap<String, JSONObject> key = ResUtils.parsePackData(appModel);
        if (key.size() != 0){

            String zCacheKey = key.keySet().iterator().next();
            dimen.put("zCacheKey", zCacheKey);
            // 资源位
            dimen.put("zCacheInfo", key.get(zCacheKey).toString());
        }

        dimen.put("isPlugin", "false");


        // fromLocal only chooses between the "zCache" and "http" source labels. The local error
        // message is recorded either way.
        if (fromLocal) {
            dimen.put("source", "zCache");
            dimen.put("zCacheError", localErrorMsg);
        } else {
            dimen.put("source", "http");
            dimen.put("zCacheError", localErrorMsg);
        }
        JSONObject measure = new JSONObject();
        if (isSuccess) {
            measure.put("successCount", 1F);
            measure.put("failedCount", 0F);
        } else {
            measure.put("successCount", 0F);
            measure.put("failedCount", 1F);
        }

        RVProxy.get(ITriverAppMonitorProxy.class).trackStat("Triver", "Resource", dimen, measure);
    }
}
