package com.tmall.atm.atmopen;

/**
 * 配置变化监听器
 */

public interface IConfigChangedListener {

    /**
     * 配置有更新:包括新增和更新两种情况
     *
     * @param key      配置项的key名称
     * @param newValue 最新的取值
     */
    void onConfigChanged(String key, Object newValue);

    /**
     * 原有的配置被移除
     *
     * @param key 配置项的key名称
     */
    void onConfigRemoved(String key);

    /**
     * 初始化设置值
     */
    void onConfigInitialized(String key,Object value);
}
