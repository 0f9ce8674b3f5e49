/*
 * Runs one bundle through its lifecycle around a BundleActivator loaded by class name. start
 * creates the activator, passes it the merged properties, builds the extension features named by
 * bundle-feature- properties, and only then marks the bundle started. lazyInit and stop act on
 * that activator and are guarded by the shared bundleState, so they never touch it before a
 * successful start. Name and version come from the constructor's config, while start works from
 * the config it is given.
 */
package com.taobao.cun.bundle.framework.bundle;

import android.os.SystemClock;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.Bundle;
import com.taobao.cun.bundle.framework.BundleActivator;
import com.taobao.cun.bundle.framework.BundleContext;
import com.taobao.cun.bundle.framework.BundleExtFeature;
import com.taobao.cun.bundle.framework.BundleFrameworkException;
import com.taobao.cun.bundle.framework.bean.BundleConfig;

import java.util.HashMap;
import java.util.Map;

public class BasicBundle implements Bundle {

    // bundle激活器
    protected BundleActivator bundleActivator;

    // bundle状态：0 未启动，1 已启动，2 已停止
    protected volatile int bundleState = STATE_VIRGIN;

    // 名字
    private String bundleName;

    // 版本
    private String bundleVersion;

    // 耗时
    private long costTime;

    /**
     * Stays null until start succeeds, so getExtFeature returns null before then.
     */
    private Map<String, BundleExtFeature> extFeatures = null;

    private final BundleConfig config;

    public BasicBundle(BundleConfig config) {
        this.config = config;
        initBasicInfo(config);
    }

    @Override
    public boolean start(BundleContext context, BundleConfig config, ClassLoader classLoader) throws BundleFrameworkException {
        // A started bundle is not restarted; any other state, stopped included, loads a fresh
        // activator.
        if (bundleState == STATE_START) {
            return false;
        }

        long startTime = SystemClock.elapsedRealtime();
        String activatorClass = config.activator;
        try {
            bundleActivator = getActivatorInstance(context, activatorClass, classLoader);

            if (bundleActivator == null) {
                throw new BundleFrameworkException("No value for bundle-activator");
            }

            bundleActivator.start(config.properties);
            extFeatures = parseExtFeatures(context, config.properties, classLoader);
            // The state is set only after the activator and features are in place, so if
            // activator.start throws, the bundle stays unstarted and start can be called again.
            // costTime is likewise recorded only on success.
            bundleState = STATE_START;

            costTime = SystemClock.elapsedRealtime() - startTime;
            return true;
        } catch (ClassNotFoundException e) {
            // Here the error goes through BundleRuntime.throwException rather than a throw; if
            // that call returns, start ends with false.
            BundleRuntime.throwException(new BundleFrameworkException("Failed to find activator class: " + activatorClass, e));
        } catch (InstantiationException e) {
            throw new BundleFrameworkException("Can't get new instance of activator: " + activatorClass, e);
        } catch (IllegalAccessException e) {
            throw new BundleFrameworkException("Activator constructor can't access: " + activatorClass, e);
        } catch (Exception e) {
            throw new BundleFrameworkException(e.getMessage() + " when start " + bundleName, e);
        }
        return false;
    }

    /**
     * Overridable hook; this version ignores the context and needs an accessible no-argument
     * constructor on the activator class.
     */
    protected BundleActivator getActivatorInstance(BundleContext bundleContext, String className, ClassLoader classLoader)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (BundleActivator) classLoader.loadClass(className).newInstance();
    }

    protected void initBasicInfo(BundleConfig config) {
        this.bundleName = config.name;
        this.bundleVersion = config.version;
    }

    @Override
    public synchronized void stop() {
        switch (bundleState) {
            // No break: after doStop the case falls through, so a started bundle ends as stopped.
            // A bundle that never started becomes stopped without touching the activator, which is
            // still null then. If doStop throws, the state stays started.
            case STATE_START:
                doStop();
            case STATE_VIRGIN:
            case STATE_STOP:
                bundleState = STATE_STOP;
                break;
            default:
                break;
        }
    }

    /**
     * 销毁Bundle
     */
    protected void doStop() {
        bundleActivator.stop();
    }

    @Override
    public synchronized void lazyInit() {
        if (bundleState != STATE_START) {
            return;
        }
        doLazyInit();
    }

    /**
     * 延迟加载
     */
    protected void doLazyInit() {
        // Any Throwable from the activator's lazyInit is logged, not thrown, so it does not reach
        // the caller.
        try {
            bundleActivator.lazyInit();
        } catch (Throwable e) {
            BundleRuntime.log("INIT", "doLazyInit " + e.getMessage(), e);
        }
    }

    @Override
    public long getCostTime() {
        return costTime;
    }

    @Override
    public BundleConfig getConfig() {
        return config;
    }

    @Override
    public String getName() {
        return bundleName;
    }

    @Override
    public String getVersion() {
        return bundleVersion;
    }


    @Override
    public int getState() {
        return bundleState;
    }

    @Override
    public BundleExtFeature getExtFeature(String key) {
        return extFeatures != null && !TextUtils.isEmpty(key) ? extFeatures.get(key) : null;
    }

    @VisibleForTesting
    BundleActivator getBundleActivator() {
        return this.bundleActivator;
    }

    private Map<String, BundleExtFeature> parseExtFeatures(BundleContext context, Map<String, Object> properties, ClassLoader classLoader) {
        Map<String, BundleExtFeature> extFeatures = new HashMap<>();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            String key = entry.getKey();
            String temp = entry.getValue().toString();
            if (TextUtils.isEmpty(key)
                    || !key.startsWith("bundle-feature-")) {
                continue;
            }
            // A key such as bundle-feature-share whose value is a class name yields an instance of
            // that class built with ("share", this bundle's name), stored under share.
            String extFeatureName = key.substring("bundle-feature-".length());
            try {
                Class<?> extFeatureClass = classLoader.loadClass(temp);
                BundleExtFeature feature = (BundleExtFeature) extFeatureClass.getDeclaredConstructor(String.class, String.class).newInstance(extFeatureName, getName());
                if (feature != null) {
                    extFeatures.put(extFeatureName, feature);
                }
            } catch (Exception e) {
                BundleRuntime.log("INIT", "parseExtFeatures " +
                        e.getMessage(), e);
            }
        }
        return extFeatures;
    }
}
