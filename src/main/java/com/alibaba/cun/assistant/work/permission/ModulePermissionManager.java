/*
 * Single entry point for callers, built on the static ModulePermissionModel, with the app name
 * always fixed to ENDER_APP_NAME. Its read methods either fetch remotely and fall back to the
 * cache on failure, or read the cache directly. Each result reaches the caller through a callback
 * even in the synchronous case. checkModulePermission reads only the cache, so it reflects
 * whatever an update call last stored for the current user key.
 */
package com.alibaba.cun.assistant.work.permission;

import com.alibaba.cun.assistant.work.permission.ModulePermissionModel.MicroPermissionRemoteCallback;
import com.alibaba.cun.assistant.work.permission.ModulePermissionModel.ModulePermissionRemoteCallback;
import com.alibaba.cun.assistant.work.permission.ModulePermissionModel.UpdateModulePermissionCallback;
import com.alibaba.cun.assistant.work.permission.bean.ModulePermission;
import com.alibaba.cun.assistant.work.permission.bean.ModulePermission.ModuleItem;
import com.taobao.cun.util.StringUtil;

import java.util.List;

import static com.alibaba.cun.assistant.work.permission.ModulePermissionConstant.ENDER_APP_NAME;

public class ModulePermissionManager implements ModulePermissionService {

    private ModulePermissionManager() {

    }
    private static ModulePermissionManager instance;
    /**
     * Lazily creates the one instance on first call.
     */
    public static ModulePermissionManager getInstance(){
        if (instance == null) {
            instance = new ModulePermissionManager();
        }

        return instance;
    }

    /**
     * Refreshes the cache; the callback receives true when the request failed.
     */
    public void  updateModulePermssionToLocal(UpdateModulePermissionCallback callback) {
        ModulePermissionModel.updateModelPermissionData(ENDER_APP_NAME, callback);
    }

    /**
     * With isAsync the remote list goes back to the caller flagged true. On failure the cached
     * list goes back flagged false, so the flag tells the caller whether the data is fresh.
     * Without isAsync the cache is read at once on the calling thread.
     */
    public void getModulePermissions(boolean isAsync, ModulePermissionsCallback callback) {
        if (isAsync) {
            ModulePermissionModel.getModulePermissionFromRemote(ENDER_APP_NAME, new ModulePermissionRemoteCallback(){

                @Override
                public void onCallback(List<ModulePermission> moduleItems, boolean isFailure) {
                    if (isFailure) {
                        List<ModulePermission> permissions = ModulePermissionModel.getModulePermissionFromCache(ENDER_APP_NAME);

                        callback.onCallback(permissions, false);
                    } else {
                        // This list can be null when the response had no data.
                        callback.onCallback(moduleItems, true);
                    }
                }
            });
        } else {
            List<ModulePermission> permissions = ModulePermissionModel.getModulePermissionFromCache(ENDER_APP_NAME);
            callback.onCallback(permissions, false);
        }
    }

    /**
     * Same pattern as getModulePermissions, but the callback carries no freshness flag. Remote
     * results here are not written to the cache.
     */
    public void getMicroPermissions(String microAppName, boolean isAsync,
        MicroPermissionsCallback callback) {
        if (isAsync) {
            ModulePermissionModel.getMicroPermissionFromRemote(ENDER_APP_NAME, microAppName,
                new MicroPermissionRemoteCallback() {
                    @Override
                    public void onCallback(List<ModuleItem> moduleItems, boolean isFailure) {
                        if (isFailure) {
                            List<ModuleItem> newList  = ModulePermissionModel.getMicroPermissionFromCache(ENDER_APP_NAME, microAppName);
                            callback.onCallback(newList);
                        } else {
                            callback.onCallback(moduleItems);
                        }
                    }
                });
        } else {
            List<ModuleItem> newList  = ModulePermissionModel.getMicroPermissionFromCache(ENDER_APP_NAME, microAppName);
            callback.onCallback(newList);

        }
    }

    /**
     * Returns true when any cached item under microAppName has a name equal to moduleName. A blank
     * moduleName returns false. A blank or unknown microAppName yields an empty list, so the
     * result is also false.
     */
    public boolean checkModulePermission(String microAppName, String moduleName) {
        if (StringUtil.isBlank(moduleName)) {
            return false;
        }
        boolean res = false;
        List<ModuleItem> moduleItems =  ModulePermissionModel.getMicroPermissionFromCache(ENDER_APP_NAME, microAppName);
        // Keeps scanning after a match; the result only depends on whether one exists.
        for (ModuleItem moduleItem : moduleItems) {
            if (moduleName.equals(moduleItem.name)){
                res = true;
            }

        }

        return res;
    }

    /**
     * Service entry point; passes no callback, so the caller cannot learn whether the refresh
     * succeeded.
     */
    @Override
    public void updateModulePermissionToLocal() {
        ModulePermissionModel.updateModelPermissionData(ENDER_APP_NAME, null);
    }


    /**
     * isAsync is true only when the list came from a successful remote call.
     */
    public interface ModulePermissionsCallback {
        void onCallback(List<ModulePermission> permission, boolean isAsync);
    } 

    public interface MicroPermissionsCallback {
        void onCallback(List<ModulePermission.ModuleItem> permission);
    }
}
