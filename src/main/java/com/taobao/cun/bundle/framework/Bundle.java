/*
 * Defines the contract for one bundle, which BundleManager creates through a BundleFactory and
 * drives through init. The manager starts it from a scheduled init job, passing the shared
 * BundleContext, its BundleConfig and a class loader. It later calls lazyInit on the context's
 * executor and calls stop on destroy. The string constants are the keys of a bundle's declared
 * properties, and the int constants are the values getState reports.
 */
package com.taobao.cun.bundle.framework;

import com.taobao.cun.bundle.framework.bean.BundleConfig;

public interface Bundle {

    /** Bundle声明的属性的key */
    public static final String BUNDLE_NAME = "bundle-name";
    public static final String BUNDLE_VERSION = "bundle-version";
    public static final String BUNDLE_ACTIVATOR = "bundle-activator";
    public static final String BUNDLE_ACTIVATOR_PARAMS = "bundle-activator-params";
    public static final String BUNDLE_LEVEL = "bundle-level";
    public static final String BUNDLE_LOAD_BY_ANY_PROCESS = "bundle-loadbyanyprocess";
    public static final String BUNDLE_FEATURE_SAFE_MODE = "bundle-feature-safemode";
    public static final String BUNDLE_IS_KEY_JOB = "bundle-isKeyJob";
    public static final String BUNDLE_TYPE = "bundle-type";


    /**
     * 记录Bundle状态的常量
     */
    public static final int STATE_VIRGIN = 0;
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;

    String getName();

    String getVersion();

    /**
     * 延时初始化
     */
    void lazyInit();

    /**
     * 返回Bundle的启动耗时(毫秒)
     *
     * @return work cost time
     */
    long getCostTime();

    /**
     * 启动Bundle
     *
     * @param parent           bundle的父context
     * @param bundleConfig     配置信息
     * @param bundleClassLoader 加载Bundle所用的ClassLoader
     * @throws BundleFrameworkException 启动异常
     */
    boolean start(BundleContext parent, BundleConfig bundleConfig, ClassLoader bundleClassLoader) throws BundleFrameworkException;

    /**
     * 停止Bundle
     */
    void stop();

    /**
     * 返回Bundle的状态
     *
     * @return 返回当前状态
     */
    int getState();

    /**
     * 获得Bundle的配置项
     *
     * @return Bundle的配置项
     */
    BundleConfig getConfig();

    /**
     * Returns the named feature or null; BundleManager skips bundles that return null when it
     * collects features.
     */
    BundleExtFeature<?,?> getExtFeature(String featureName);
}
