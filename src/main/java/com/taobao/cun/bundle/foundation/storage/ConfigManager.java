/*
 * Process-wide holder for storage settings: an app name and an optional encryption/decryption
 * processor. The single instance is created lazily through a holder class, and its values are
 * plain fields read by whoever calls the getters. Setters must run before readers need the values.
 */
package com.taobao.cun.bundle.foundation.storage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.storage.processor.IEncryptDecryptProcessor;

/**
 * 需要使用自定义配置，请在Application里进行设置
 */
public final class ConfigManager {

    /**
     * Defaults to "cuntao" until setAppName replaces it.
     */
    @NonNull
    private String mAppName = "cuntao";

    /**
     * Stays null until a processor is set, so callers must handle the no-encryption case.
     */
    @Nullable
    private IEncryptDecryptProcessor mEncryDecryProcessor = null;

    /**
     * 获取配置管理器
     * @return 配置管理器
     */
    public static ConfigManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    private ConfigManager() {
    }

    /**
     * 获取自定义的应用名
     * @return 通常是cuntao,或者做过hook的壳需要是壳中的appName
     */
    @NonNull
    public String getAppName() {
        return mAppName;
    }

    /**
     * 设置自定义名称
     * @param appName 自定义的应用名
     */
    void setAppName(@NonNull String appName) {
        this.mAppName = appName;
    }

    /**
     * 获取自定义的加解密类
     * @return 自定义的加解密类
     */
    @Nullable
    public IEncryptDecryptProcessor getEncryDecryProcessor() {
        return mEncryDecryProcessor;
    }

    /**
     * 设置加解密类
     * @param encryDecryProcessor 加解密类
     */
    public void setEncryDecryProcessor(@NonNull IEncryptDecryptProcessor encryDecryProcessor) {
        this.mEncryDecryProcessor = encryDecryProcessor;
    }

    /**
     * The JVM loads this nested class only on the first getInstance call, and class initialization
     * makes the single INSTANCE creation thread-safe without locks.
     */
    static class InnerHolder {

        private static final ConfigManager INSTANCE = new ConfigManager();

        private InnerHolder() {
        }
    }

}
