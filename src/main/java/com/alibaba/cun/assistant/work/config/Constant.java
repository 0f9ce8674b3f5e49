/*
 * Holds app-wide constants for the plugin feature: remote API names with their version codes,
 * storage keys and group names. It also has two helpers. One picks a directory for video files
 * depending on external storage state. The other scopes a storage key to the current user when a
 * profile with an id exists. The private constructor keeps the class from being instantiated.
 */
package com.alibaba.cun.assistant.work.config;

import android.os.Environment;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;

import java.io.File;

public final class Constant {
    private Constant() {
    }

    /**
     * Each remote API name is paired with a version string; the save keys are plain names used as
     * storage keys, and the group values identify plugin groups.
     */
    public static class PluginConfig {
        public static final String MY_MORE_APPLICATION_ENTRANCE = "home/myPlugin";

        public static final String PLUGIN_GET_ORDER = "mtop.taobao.youpin.partner.getpluginorder";
        public static final String PLUGIN_GET_ORDER_VERSION_CODE = "2.0";

        public static final String PLUGIN_GET_ALL = "mtop.taobao.youpin.partner.getallplugins";
        public static final String PLUGIN_GET_ALL_VERSION_CODE = "2.0";
        public static final String PLUGIN_UPDATE_ORDER = "mtop.taobao.youpin.partner.updatepluginorder";
        public static final String PLUGIN_UPDATE_ORDER_VERSION_CODE = "2.0";

        public static final String NEED_NEW_FLAG_ENABLE_SAVE_KEY = "NEED_NEW_FLAG_ENABLE_SAVE_KEY";

        public static final String NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY = "NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY";

        public static final String PLUGIN_APPLICATION_ID_SAVE_KEY = "PLUGIN_APPLICATION_ID_SAVE_KEY";

        public static final String PLUGIN_ALL_SAVE_KEY = "PLUGIN_ALL_SAVE_KEY";

        public static final String PLUGIN_HOME_SAVE_KEY = "PLUGIN_HOME_SAVE_KEY";
        public static final String PLUGIN_HOME_MAX_COUNT_SAVE_KEY = "PLUGIN_HOME_MAX_COUNT_SAVE_KEY";
        public static final String GROUP_HOME_TOP_TOOL = "cunpartner-commonTools";
        public static final String GROUP_CUNPARTNER_APPLICATION = "cunpartner-applications";
        public static final String GROUP_GIT_CIRCLE_TOOL = "cunpartner-homeTopTools";
        public static final String GROUP_SETTING = "cunpartner-mySetting";
        public static final String GROUP_TABBAR_ITEM = "cunpartner-tabbarItems";

    }

    /**
     * Returns the public Movies directory when external storage is mounted; otherwise it returns
     * the app's external cache directory, or its internal files directory when the cache directory
     * is null.
     */
    public static String getVideoPath() {
        File filePath = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) != null) {
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            } else {
                // Mounted but no Movies directory: falls back to the root of external storage,
                // returned as an absolute path.
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            if (CunAppContext.getApplication().getExternalCacheDir() != null) {
                filePath = CunAppContext.getApplication().getExternalCacheDir();
            } else {
                filePath = CunAppContext.getApplication().getFilesDir();
            }
        }
        // File.toString gives the path as the File was built, so unlike the root fallback it is
        // not converted with getAbsolutePath.
        return filePath.toString();

    }

    /**
     * Appends an underscore and the user id, e.g. PLUGIN_HOME_SAVE_KEY with user id 123 becomes
     * PLUGIN_HOME_SAVE_KEY_123, so values saved under it are kept per user.
     */
    public static String appendUserIdKey(String key) {
        AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
        AccountProfile userProfile = accountCAService.getUserProfile();

        // With no profile or a blank user id the key comes back unchanged, so all such states
        // share one unscoped key.
        if (userProfile == null || !StringUtil.isNotBlank(userProfile.userId)){
            return key;
        }
        return key + "_" + userProfile.userId;
    }
}
