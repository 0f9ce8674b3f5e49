/*
 * Static data layer for module permissions, sitting between the MTOP API and a
 * SharedPreferences-style cache from SpCacheUtil. updateModelPermissionData is the only method
 * that writes the cache, storing the full module list under a key scoped to the logged-in user.
 * The cache readers use that same key from getCacheKey. This means data saved under one user, or
 * with no user, is invisible once the user changes. The remote getters only report results through
 * callbacks and leave the cache untouched.
 */
package com.alibaba.cun.assistant.work.permission;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.permission.bean.MicroModuleResponse;
import com.alibaba.cun.assistant.work.permission.bean.ModulePermission;
import com.alibaba.cun.assistant.work.permission.bean.ModulePermissionResponse;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public  class ModulePermissionModel {

    /**
     * Base name of the cache entry; getCacheKey may extend it with the app name and user id.
     */
    private static final String CACHE_NAME = "APP_MODULE_CACHE_NAME";

    /**
     * Fetches every micro app's permissions and saves them. callback may be null;
     * ModulePermissionManager.updateModulePermissionToLocal passes null.
     */
    public static void updateModelPermissionData(String enderApplicationName, UpdateModulePermissionCallback callback) {
        BundlePlatform.getService(ApiService.class)
            .createRequestApi(ModulePermissionApi.class)
            .getAllModulePermission(enderApplicationName)
            .execute(new RequestCallback<ModulePermissionResponse>() {

                @Override public void onSuccess(ModulePermissionResponse response) {
                    Logger.d("updateModelPermissionData", JSON.toJSONString(response));
                    // A success with missing data leaves the previous cache entry in place and
                    // still reports success below.
                    if (response.data != null && response.data.modules != null) {
                        List<ModulePermission> modulePermissions = response.data.modules;
                        //insert into cache
                        SpCacheUtil.getInstance().saveObject(getCacheKey(enderApplicationName, CACHE_NAME), new ArrayList<>(modulePermissions));
                    }
                    if (callback != null) {
                        // false means the request did not fail, whether or not anything was saved.
                        callback.onCallback(false);
                    }
                }

                @Override public void onFailure(ResponseMessage responseMessage) {
                    Logger.e("updateModelPermissionData", responseMessage.getRetMsg());
                    if (callback != null) {
                        callback.onCallback(true);
                    }
                }
            });
    }

    public interface UpdateModulePermissionCallback {
        void onCallback(boolean isAsyncFailed);
    }

    public interface MicroPermissionRemoteCallback {
        void onCallback(List<ModulePermission.ModuleItem> moduleItems, boolean isAsyncFailed);
    }

    public interface ModulePermissionRemoteCallback {
        void onCallback(List<ModulePermission> moduleItems, boolean isAsyncFailed);
    }

    /**
     * Fetches one micro app's items. callback must not be null, because every path calls it. On
     * success it always receives a list, empty when the response had none, with the failure flag
     * false. Nothing is cached.
     */
    public static void getMicroPermissionFromRemote(String enderApplicationName, String microAppName,
        MicroPermissionRemoteCallback callback) {
        BundlePlatform.getService(ApiService.class)
            .createRequestApi(ModulePermissionApi.class)
            .getMicroModulePermission(enderApplicationName, microAppName)
            .execute(new RequestCallback<MicroModuleResponse>() {
                @Override
                public void onSuccess(MicroModuleResponse response) {
                    if (response.data != null && response.data.moduleItems != null) {
                        notifyItemX(response.data.moduleItems);
                    } else {
                        notifyItemX(new ArrayList<ModulePermission.ModuleItem>());
                    }
                }

                @Override
                public void onFailure(ResponseMessage responseMessage) {
                    // Failure also hands over an empty list, so callers can iterate without a null
                    // check; the true flag is what marks the failure.
                    callback.onCallback(new ArrayList<ModulePermission.ModuleItem>(), true);

                }

                private void notifyItemX(List<ModulePermission.ModuleItem> moduleItems) {
                    callback.onCallback(moduleItems, false);

                }
            });
    }

    /**
     * Reads the full cached list and returns the moduleItems of the first entry whose name equals
     * microAppName. A blank name or no match returns a new empty list.
     */
    public static List<ModulePermission.ModuleItem> getMicroPermissionFromCache(String enderApplicationName, String microAppName) {
        if (StringUtil.isBlank(microAppName)) {
           return  new ArrayList<ModulePermission.ModuleItem>();
        }
        List<ModulePermission.ModuleItem> res  = new ArrayList<>();
        List<ModulePermission> mps = getModulePermissionFromCache(enderApplicationName);
        for (ModulePermission mp : mps) {
            if (microAppName.equals(mp.name)) {
                // Returns the cached entry's own list rather than a copy.
                res = mp.moduleItems;
                break;
            }
        }

        return res;
    }

    /**
     * Returns the list stored by updateModelPermissionData under the current user key, or a new
     * empty list when nothing is stored.
     */
    public static List<ModulePermission> getModulePermissionFromCache(String enderApplicationName) {
        List<ModulePermission> modulePermissions = SpCacheUtil.getInstance()
                .getArrayObject(getCacheKey(enderApplicationName,CACHE_NAME), ModulePermission.class);
        if (modulePermissions == null) {
            return  new ArrayList<ModulePermission>();
        } else {
            return  modulePermissions;
        }
    }

    /**
     * Fetches the full permission list without caching it. On success the callback gets
     * data.modules, which is null when data is missing. On failure it gets null with the flag
     * true, which ModulePermissionManager treats as a cue to read the cache.
     */
    public static void getModulePermissionFromRemote(String enderApplicationName,
        ModulePermissionRemoteCallback callback) {
        BundlePlatform.getService(ApiService.class)
            .createRequestApi(ModulePermissionApi.class)
            .getAllModulePermission(enderApplicationName)
            .execute(new RequestCallback<ModulePermissionResponse>() {

                @Override public void onSuccess(ModulePermissionResponse response) {
                    Logger.d("getModulePermissionFromRemote", JSON.toJSONString(response));
                    callback.onCallback(response.data != null ? response.data.modules : null, false);
                }

                @Override public void onFailure(ResponseMessage responseMessage) {
                    Logger.e("getModulePermissionFromRemote", responseMessage.getRetMsg());
                    callback.onCallback(null, true);

                }
            });
    }

    /**
     * Builds the cache key from the current account. For example, with userId "123" the key
     * becomes "cuntaostore_APP_MODULE_CACHE_NAME_123". With no profile or a blank userId it is
     * just cacheName, and enderApplicationName is then ignored.
     */
    public static String getCacheKey(String enderApplicationName, String cacheName) {
        String realKey = cacheName;
        AccountProfile accountProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if (accountProfile != null && StringUtil.isNotBlank(accountProfile.userId)) {

            realKey = enderApplicationName + "_" + cacheName + "_" + accountProfile.userId;
        }

        return realKey;
    }
}
