/*
 * Fetches app info over the network. updateApp turns an UpdateAppParam into AppRequestParams,
 * passes it to AppInfoCenter.updateAppInfo and relays the outcome to the caller's callback. On
 * success, all returned models are handed on and a flow log is written. On failure, network-type
 * error codes may fall back to the locally stored model of the main app. Otherwise the error is
 * wrapped in an UpdateAppException. Failures that are not answered from the stored model are also
 * reported to RVMonitor, whether or not a callback was given.
 */
package com.alibaba.triver.resource;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TriverAppInfoUpdater implements IAppUpdater {
    /**
     * Codes for the device not reaching the server: no network, network error, and async call
     * timeout. Only these codes allow falling back to a stored model.
     */
    private static final List<String> OFFLINE_ERROR_CODE;
    static {
        OFFLINE_ERROR_CODE = new ArrayList<>();
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NO_NETWORK");
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_NETWORK_ERROR");
        OFFLINE_ERROR_CODE.add("ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT");
    }

    @Override
    public void updateApp(UpdateAppParam updateAppParam, @Nullable final UpdateAppCallback updateAppCallback) {
        // With no parameters there is nothing to request, so the callback gets onError with a null
        // exception.
        if(updateAppParam == null) {
            if(updateAppCallback != null) {
                updateAppCallback.onError(null);
            }
            return;
        }
        AppRequestParams requestParams = new AppRequestParams();
        String appId = null;
        String version = null;
        // The main package pair carries the app id and version, kept for the log text and for the
        // offline fallback. Without it, mainAppId stays null and the fallback is skipped.
        if(updateAppParam.getRequestMainPackage() != null) {
            requestParams.mainRequest = new Pair<>(updateAppParam.getRequestMainPackage().first, updateAppParam.getRequestMainPackage().second);
            appId = requestParams.mainRequest.first;
            version = requestParams.mainRequest.second;
        }
        requestParams.extRequest = updateAppParam.getRequestApps();
        if(updateAppParam.getExtras() != null) {
            // If ori_url is present, its query parameters become request params next to url. For
            // example, a URL ending in ?a=1&b=2 gives url plus a=1 and b=2. Parameters without a
            // value are dropped.
            String oriUrl = updateAppParam.getExtras().getString("ori_url");
            JSONObject ext = new JSONObject();
            ext.put("url", oriUrl);
            if(!TextUtils.isEmpty(oriUrl)) {
                Uri uri = Uri.parse(oriUrl);
                for (String key : uri.getQueryParameterNames()) {
                    String val = uri.getQueryParameter(key);
                    if (val != null) {
                        ext.put(key, val);
                    }
                }
            } else {
                // Without ori_url, every string-valued extra is copied into the params instead;
                // null values are skipped.
                for (String k : updateAppParam.getExtras().keySet()) {
                    String v = updateAppParam.getExtras().getString(k);
                    if (v != null) {
                        ext.put(k, v);
                    }
                }
            }
            requestParams.params = ext;
        }
        // The scene's enum name becomes the main request type. A null scene leaves the
        // AppRequestParams default.
        if(updateAppParam.getQueryScene() != null) {
            requestParams.mainRequestType = updateAppParam.getQueryScene().name();
        }
        // Any scene other than ONLINE requires login. Caching is turned on only for TRIAL, so
        // other non-online scenes get needCache false. An online or null scene leaves both flags
        // at their defaults.
        if(updateAppParam.getQueryScene() != null && updateAppParam.getQueryScene() != AppInfoScene.ONLINE) {
            requestParams.needLogin = true;
            requestParams.needCache = updateAppParam.getQueryScene() == AppInfoScene.TRIAL;
        }

        // Copied into final locals so the anonymous callback can read them after updateApp
        // returns.
        final String mainAppId = appId;
        final String logInfo = "get appInfo from net. request appId:" + appId + " version:" + version;

        AppInfoCenter.updateAppInfo(requestParams, new AppInfoCallBack() {
            private AppModel findTargetInfo(List<AppModel> appModels){
                if(appModels != null) {
                    for (AppModel appModel : appModels) {
                        if (TextUtils.equals(appModel.getAppInfoModel().getAppId(), mainAppId)) {
                            return appModel;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(List<AppModel> appModels) {
                // Success is logged against the main app id even when the list holds several
                // models. All of them go to the caller unfiltered.
                RVProxy.get(RVMonitor.class).flowLog("APP_INFO_SUCCESS", logInfo, "AppInfo", mainAppId, null, null);
                if (updateAppCallback != null) {
                    updateAppCallback.onSuccess(appModels);
                }
            }

            @Override
            public void onError(String s, String s1, JSONObject jsonObject) {
                if(updateAppCallback != null) {
                    // Falls back only if offline opening is not switched off, the code is in
                    // OFFLINE_ERROR_CODE, and a main app id is known. The stored model is read
                    // through the registered RVAppInfoManager with a scene-less query, which means
                    // ONLINE. If one is found, the caller sees a success with just that model, and
                    // the method returns before the error log below.
                    if(!CommonUtils.closeOfflineOpen() && OFFLINE_ERROR_CODE.contains(s) && !TextUtils.isEmpty(mainAppId)) {
                        AppModel archiveAppModel = RVProxy.get(RVAppInfoManager.class).getAppModel(new AppInfoQuery(mainAppId));
                        if (archiveAppModel != null) {
                            updateAppCallback.onSuccess(Collections.singletonList(archiveAppModel));
                            return;
                        }
                    }
                    // String fields from the error JSON are copied, with empty ones dropped. When
                    // there is no JSON, the exception carries a null map.
                    Map<String, String> extMap = null;
                    if(jsonObject != null) {
                        extMap = new HashMap<>();
                        for(String key : jsonObject.keySet()) {
                            String str = jsonObject.getString(key);
                            if(!TextUtils.isEmpty(str)) {
                                extMap.put(key, str);
                            }
                        }
                    }
                    UpdateAppException ex = new UpdateAppException(s, s1, extMap);
                    updateAppCallback.onError(ex);
                }
                // This error report runs even when no callback was supplied.
                Map<String, Object> extParams = new HashMap<>();
                extParams.put("errorCode", s);
                extParams.put("errorMsg", s1);
                RVProxy.get(RVMonitor.class).errorLog("APP_INFO_FAIL", logInfo, "AppInfo", mainAppId, null, extParams);
            }
        });
    }

}
