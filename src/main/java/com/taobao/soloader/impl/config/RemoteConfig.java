/*
 * Backs configuration with the `sp_soLoader` shared preferences, overlaid by values from the
 * Orange group `so_loader_group`. Construction clears stored patch state when the app version
 * changes, then registers a listener that copies each key in `keys_to_save` from Orange into
 * preferences. `parseUpdate` turns update JSON into one source per so name and persists the raw
 * JSON and the names. `getSoSources` later rebuilds the map by re-parsing that stored JSON.
 * `loadTestConfig` hands a device-local JSON file to `ConfigManager`.
 */
package com.taobao.soloader.impl.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.HttpSoSource;
import com.taobao.soloader.impl.sosource.HttpZipSoSource;
import com.taobao.soloader.object.Config;
import com.taobao.soloader.object.PatchObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfig extends Config {
    /**
     * Null when constructed without an `Application`; then no preferences are ever opened,
     * `getPref` returns defaults and `save` does nothing.
     */
    private Application mApp = null;
    private SharedPreferences mSp = null;
    private OrangeConfig orangeConfig = null;

    public RemoteConfig(Application mApp) {
        if (mApp == null) {
            return;
        }
        this.mApp = mApp;
        initSharedPrefs();
        // On first run the stored version is "", which differs from any current version, so the
        // purge runs with an empty old version.
        checkAppVersion();

        String[] groupNames = {"so_loader_group"};
        try {
            orangeConfig = OrangeConfig.getInstance();
            if (orangeConfig == null) {
                return;
            }
            orangeConfig.registerListener(groupNames, new OConfigListener() {
                @Override
                public void onConfigUpdate(String groupName, Map<String, String> map) {
                    if ("so_loader_group".equals(groupName)) {
                        // Any update in the group re-syncs every saved key, not only the changed
                        // ones.
                        for (String keyName : SoLoaderConstants.keys_to_save) {
                            syncOrangeConfig(keyName);
                        }
                    }

                }
            }, true);
        } catch (Throwable throwable) {
            LogUtils.logThrowable(throwable);
        }
    }

    private void checkAppVersion() {
        String preAppVersion = getPref("preAppVersion", "");
        if (!TextUtils.equals(preAppVersion, ConfigManager.getInstance().getAppVersion())) {
            purgeOldVersion(preAppVersion);
        }
    }

    private void purgeOldVersion(String oldVersion) {
        final String cacheDir = ConfigManager.getInstance().getCacheDir();
        final String dir = "dir_soLoader" + File.separator + oldVersion;
        // Recording the new version first makes the purge run once per version change. Clearing
        // `names` and the update data stops patches for the old version from being rebuilt.
        save("preAppVersion", ConfigManager.getInstance().getAppVersion());
        save("names", "");
        save("so_loader_update_data", "");
        // `dir` always holds the `dir_soLoader` prefix, so only `cacheDir` can skip deletion. With
        // an empty old version the path resolves to the whole `dir_soLoader` directory.
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(dir)) {
            LogUtils.d("soLoader purge " + oldVersion);
            final  File file = new File(cacheDir, dir);
            if (file.exists()) {
                // The directory is deleted on `ConfigManager`'s executor instead of the calling
                // thread.
                ConfigManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        SoLoaderUtils.deleteDir(file);
                    }
                });
            }
        }

    }

    private void syncOrangeConfig(String key) {
        if (orangeConfig == null) {
            return;
        }
        // Compares Orange's value with the stored one, or the item's default when nothing is
        // stored, so an unchanged value causes no write.
        String defaultValue = getPref(key, configItems.get(key).defaultValue);
        String newValue = orangeConfig.getConfig("so_loader_group", key, defaultValue);
        if (!TextUtils.equals(newValue, defaultValue)) {
            if ("if_has_wait_time".equals(key)) {
                // The wait time is applied through `setWaitTime` and never saved. A value that
                // fails to parse falls back to 100.
                long t = 100L;
                try {
                    t = Long.parseLong(newValue);
                } catch (Throwable e) {
                    LogUtils.logThrowable(e);
                }
                setWaitTime(t);

            } else if ("switch".equals(key)){
                // Only a false-to-true flip triggers `reInit`, which runs before the new value is
                // saved.
                if ("false".equals(defaultValue) && "true".equals(newValue)) {
                    ConfigManager.getInstance().reInit();
                }
                LogUtils.e("soLoader set  switch " + newValue);
                save(key, newValue);
            } else {
                save(key, newValue);
            }
        }
    }

    public String getPref(String key, String defaultValue) {
        // Opening lazily on every call lets preference reads work even before the constructor's
        // own `initSharedPrefs` call.
        initSharedPrefs();
        return mSp == null ? defaultValue : mSp.getString(key, defaultValue);
    }

    @Override
    public String get(String key, String defaultValue) {
        String ret = getPref(key, defaultValue);
        if (orangeConfig == null) {
            return ret;
        }
        // An Orange value overrides the stored preference; the stored value serves only as the
        // fallback.
        return orangeConfig.getConfig("so_loader_group", key, ret);
    }

    @Override
    public synchronized void save(String key, String value) {
        initSharedPrefs();
        if (mSp == null) {
            return;
        }
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void initSharedPrefs() {
        if (mSp != null) {
            return;
        }

        if (mApp != null) {
            mSp = mApp.getSharedPreferences("sp_soLoader", Context.MODE_PRIVATE);
        }
    }

    private List<SoSource> buildSources(PatchObject patchObject) {
        if (!SoLoaderUtils.isValidPatch(patchObject)) {
            return null;
        }
        SoSource soSource = null;
        // Picks the source type by URL suffix. For example, "…/lib.zip" gives a zip source that
        // expands into several sources, "…/libx.so" gives a single source, and anything else is
        // reported as an error and yields null.
        if (patchObject.downloadUrl.endsWith("zip")) {
            soSource = new HttpZipSoSource(patchObject);
        } else if (patchObject.downloadUrl.endsWith("so")) {
            soSource = new HttpSoSource(patchObject);
        } else {
            SoLoaderConstants.SoLoaderError error = SoLoaderConstants.INVALID_DOWNLOAD_URL.copy();
            error.msg = error.msg + patchObject.downloadUrl;
            Monitor.reportError(error, null);
        }
        if (soSource == null) {
            return null;
        }
        final SoSource finalSource = soSource;
        SoLoaderUtils.runTask(new Runnable() {
            @Override
            public void run() {
                finalSource.prepareSo();
            }
        }, "prepareSo");
        // `ready()` is checked once, right after `runTask` returns; a source that is not ready at
        // that point is dropped.
        if (!soSource.ready()) {
            return null;
        }
        List<SoSource> result = new ArrayList<>();
        if (soSource instanceof HttpZipSoSource) {
            List<SoSource> httpSoSources = ((HttpZipSoSource) soSource).getSoSources();
            result.addAll(httpSoSources);
        } else {
            result.add(soSource);
        }
        return result;
    }

    public Map<String, SoSource> parseUpdate(JSONObject updateJson) {
        if (updateJson == null) {
            return null;
        }
        JSONObject data = updateJson.getJSONObject("data");
        if (data == null) {
            return null;
        }
        String hasUpdate = data.getString("hasUpdate");
        // Only the exact string "true" counts as an update.
        if (TextUtils.isEmpty(hasUpdate) || !"true".equals(hasUpdate)) {
            return null;
        }
        JSONObject soPatch = data.getJSONObject("sopatch");
        if (soPatch == null) {
            return null;
        }
        if ("true".equals(soPatch.getString("rollback"))) {
            LogUtils.logDebugConsole("rollback");
            // Rollback returns an empty map, not null, and returns before the stored update data
            // and names are touched.
            return new HashMap<>();
        }
        String baseVersion = soPatch.getString("baseVersion");
        // A patch applies only to the app version it names; any other version yields null.
        if (TextUtils.isEmpty(baseVersion) || !TextUtils.equals(baseVersion, ConfigManager.getInstance().getAppVersion())) {
            LogUtils.logDebugConsole("appVersion is not equal baseVersion : " + baseVersion + " currentAppVersion :" + ConfigManager.getInstance().getAppVersion());
            return null;
        }
        JSONArray soList = soPatch.getJSONArray("solist");
        if (soList == null || soList.isEmpty()) {
            return null;
        }
        List<PatchObject> patchObjects = PatchObject.create(baseVersion, soList);
        if (patchObjects == null || patchObjects.isEmpty()) {
            return null;
        }
        Map<String, SoSource> result = new HashMap<>();
        for (int i = 0; i < patchObjects.size(); i++){
            PatchObject patchObject = patchObjects.get(i);
            List<SoSource> sourceList = buildSources(patchObject);
            if (sourceList != null){
                for (SoSource s: sourceList) {
                    String name = s.getSoName();
                    // keep only the source with the highest version per so name
                    boolean isBatchEnable = true;
                    if (result.containsKey(name)) {
                        SoSource originSource = result.get(name);
                        if (originSource != null) {
                            String originSoVersion = originSource.getSoVersion();
                            String newSoVersion = s.getSoVersion();
                            // Versions are compared as numbers through `getLong`, and a tie keeps
                            // the first source. For example, versions 2 then 5 keep 5, while 3
                            // then 3 keep the earlier one.
                            isBatchEnable = SoLoaderUtils.getLong(originSoVersion) < SoLoaderUtils.getLong(newSoVersion);
                        }
                    }
                    if (isBatchEnable) {
                        result.put(name, s);
                    }
                }
            }
        }

        // Persisted only after a successful parse, so `getSoSources` can rebuild the same map
        // later.
        save("so_loader_update_data", JSON.toJSONString(updateJson));
        save("names", SoLoaderUtils.join(new ArrayList<>(result.keySet())));
        return result;
    }

    private Map<String, SoSource> parseUpdateJson(String updateJson) {
        try {
            return parseUpdate(JSON.parseObject(updateJson));
        } catch (Throwable throwable) {
            LogUtils.logThrowable(throwable);
            return null;
        }
    }

    @Override
    public Map<String, SoSource> getSoSources() {
        String updateData = getPref("so_loader_update_data", "");
        // Each call re-runs `parseUpdate`, which rebuilds and prepares every source and saves the
        // preferences again. Parse exceptions are logged and give null.
        return parseUpdateJson(updateData);
    }

    public void loadTestConfig() {
        // Fixed on-device path checked for a test override; when it is absent, nothing happens.
        File file = new File("/data/local/tmp/dir_soLoader/.so_loader_test_remote.json");
        if(!file.exists()){
            return;
        }

        StringBuilder fileContent = new StringBuilder();

        BufferedReader reader = null;
        try
        {
            InputStreamReader is = new InputStreamReader(new FileInputStream(file), "UTF-8");
            reader = new BufferedReader(is);
            String line;

            while((line = reader.readLine()) != null)
            {
                fileContent.append(line).append('\n');
            }
            reader.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(reader != null)
                {
                    reader.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        String data = fileContent.toString();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The whole file text, with a newline after each line, goes to `updateConfigString`.
        ConfigManager.getInstance().updateConfigString(data);

    }

    @Override
    public boolean enabled() {
        // Always enabled, unlike `LocalConfig`, which depends on its file.
        return true;
    }

}
