package com.taobao.cun.bundle.foundation.storage;

import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.List;

/**
 * 手机app配置的指定的，或者默认的配置适配器，这个是兼容之前的
 */
public interface ISpStorage {

    /**
     * 保存字符串到偏好设置
     *
     * @param key 指定的Key
     * @param value 待存的数据
     * @return 编辑状态
     */
    SharedPreferences.Editor saveString(String key, String value);

    /**
     * 获取字符串数据
     *
     * @param key 指定的Key
     * @return 存储的数据
     */
    String getString(String key, String defValue);

    /**
     * 保存int值
     */
    SharedPreferences.Editor saveInt(String key, int value);

    /**
     * 获取int值
     */
    int getInt(String key, int defValue);

    /**
     * 保存boolean值
     */
    SharedPreferences.Editor saveBoolean(String key, boolean value);

    /**
     * 获取boolean值
     */
    boolean getBoolean(String key, boolean defValue);


    /**
     * 保存字符串数组
     */
    SharedPreferences.Editor saveStringArray(String key, List<String> strVal);

    /**
     * 获取字符串数组
     */
    List<String> getStringArray(String key);

    /**
     * 保存序列化对象
     */
    SharedPreferences.Editor saveObject(String key, Serializable obj);

    /**
     * 获取序列化对象
     */
    Serializable getObject(String key);

    /**
     * 删除指定key的value值
     */
    void removeByKey(String key);

    /**
     * 删除文件中所有的值
     *
     * @return true 操作成功，否则失败
     */
    boolean cleanModule();

    /**
     * 清掉所有app用户的配置
     * @return true 成功，false失败
     */
    boolean cleanAll();
}
