/*
 * Decides once per launcher, on SDK 19 or above, whether to call Telescope.start and
 * Watchmem.init, using switches and a sample rate kept in the default SharedPreferences. A random
 * draw against the sample picks which launches start telescope. App versions with three or more
 * dot-separated parts first try to load a debug UI by reflection, and if that succeeds the sample
 * is 1. OrangeListener writes remote config values back to those preferences, so they affect a
 * later init rather than the running one.
 */
package com.ali.telescope.api;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ali.telescope.common.Constants;
import com.ali.telescope.internal.plugins.bitmap.Global;
import com.ali.telescope.internal.plugins.bitmap.Switcher;
import com.ali.telescope.internal.plugins.memleak.MemoryLeakBean;
import com.ali.telescope.internal.report.ReportManager;
import com.ali.watchmem.Watchmem;
import com.ali.watchmem.core.WatchmemActivityManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Random;

public class TelescopeLauncher {

    private static final String TAG = "TelescopeLauncher";

    private static final String ORANGE_NAME = "telescope";

    private static final String TELESCOPE_SWITCHER = "switcher";
    private static final String TELESCOPE_SAMPLE = "sample";
    private static final String OOM_SWITCHER = "oom_switcher";

    private static final boolean OPEN = true;

    private static final float DEFAULT_SAMPLE = 0.0001f;

    private boolean init = false;

    /**
     * Static so that OrangeListener, a static nested class, can open SharedPreferences; it is null
     * until init runs.
     */
    private static Application globalApplication;

    private boolean isSmallVersion = false;

    public void init(Application application, Telescope.TelescopeConfig config) {
        if(Build.VERSION.SDK_INT < 19){
            return;
        }

        if (!init) {
            globalApplication = application;
            boolean uiInited = false;
            try {
                // For example, "1.2.3" splits into three parts and sets isSmallVersion, while
                // "1.2" does not. isSmallVersion is set before the reflective call, so it stays
                // true even if loading the UI class throws.
                if(!TextUtils.isEmpty(config.appVersion) && config.appVersion.split("\\.").length >= 3) {
                    isSmallVersion = true;
                    Class clz = Class.forName("com.ali.telescope.ui.TelescopeUI");
                    Method method = clz.getDeclaredMethod("init", Application.class);
                    method.setAccessible(true);
                    method.invoke(null,application);
                    uiInited = true;
                    Constants.isDebug = true;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            Global.instance().setContext(application);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
            boolean needInit = sharedPreferences.getBoolean(TELESCOPE_SWITCHER, true);
            // Left at 1.0, the draw below always passes, since nextFloat returns values in [0, 1).
            float sample = 1.0f;

            // 非debug模式下才有采样设置
            if(!uiInited){
                sample = sharedPreferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);
                if(isSmallVersion){
                    // If the UI could not be loaded on such a version, the default 0.0001 becomes
                    // 0.01, about one launch in a hundred.
                    sample = sample * 100;
                }
            }

            boolean shouldInit = false;
            // Both the persisted switch and the draw must pass; with a sample of 0.0001, roughly
            // one init in ten thousand starts telescope.
            if(needInit && new Random(System.currentTimeMillis()).nextFloat() < sample){
                shouldInit = true;
            }

            if (shouldInit) {
                initTelescope(config);
                // report activities that Watchmem force-finished
                Watchmem.a(new WatchmemActivityManager.ForceFinishActivityCallback() {
                    @Override
                    public void callback(String activityName) {
                        try {
                            MemoryLeakBean bean = new MemoryLeakBean(System.currentTimeMillis(), "WatchmemNullActivity", activityName);
                            ReportManager.getInstance().append(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Checked independently of the sampling, so Watchmem.init can run even when telescope
            // was not started.
            boolean needOOMInit = sharedPreferences.getBoolean(OOM_SWITCHER, true);
            if (needOOMInit) {
                Watchmem.init(application);
            }
            configOrange();
            init = true;
        }
    }


    private void initTelescope(Telescope.TelescopeConfig config) {
        Telescope.start(config);
    }


    private void configOrange() {
        // Hands the same namespace and an OrangeListener to OrangeConfig.a().a; the listener's
        // onConfigUpdate persists the values it reads.
        OrangeConfig.a().getConfigs(ORANGE_NAME);
        OrangeConfig.a().a(new String[]{ORANGE_NAME}, new OrangeListener(), true);
    }

    static class OrangeListener implements OConfigListener {

        private OrangeListener() {}

        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            // Ignores both arguments and rereads the whole namespace; a null result leaves the
            // stored preferences untouched.
            Map<String, String> configs = OrangeConfig.a().getConfigs(ORANGE_NAME);
            if (configs != null) {
                boolean needInit = true;
                String switcher = configs.get(TELESCOPE_SWITCHER);
                // Only the exact strings close or CLOSE turn a switch off; a missing value or any
                // other value, such as Close, leaves it on.
                if ("close".equals(switcher) || "CLOSE".equals(switcher)) {
                    needInit = false;
                }

                boolean oomNeedInit = true;
                String oom_switcher_str = configs.get(OOM_SWITCHER);
                if ("close".equals(oom_switcher_str) || "CLOSE".equals(oom_switcher_str)) {
                    oomNeedInit = false;
                }

                float sample = DEFAULT_SAMPLE;
                // A missing, empty or unparsable value falls back to DEFAULT_SAMPLE, so "abc"
                // stores 0.0001.
                String sampleStr = configs.get(TELESCOPE_SAMPLE);
                try {
                    if (!TextUtils.isEmpty(sampleStr)) {
                        sample = Float.valueOf(sampleStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on every non-null update, even when none of the persisted values change.
                Switcher.update(configs);
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(globalApplication);
                    boolean preNeedInit = sharedPreferences.getBoolean(TELESCOPE_SWITCHER, OPEN);
                    boolean preOOMNeedInit = sharedPreferences.getBoolean(OOM_SWITCHER, OPEN);
                    float preSample = sharedPreferences.getFloat(TELESCOPE_SAMPLE, DEFAULT_SAMPLE);

                    // Writes only when some value differs, storing all three together; commit
                    // writes synchronously.
                    if (preNeedInit != needInit || preOOMNeedInit != oomNeedInit || preSample != sample) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(TELESCOPE_SWITCHER, needInit);
                        editor.putBoolean(OOM_SWITCHER, oomNeedInit);
                        editor.putFloat(TELESCOPE_SAMPLE, sample);
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
