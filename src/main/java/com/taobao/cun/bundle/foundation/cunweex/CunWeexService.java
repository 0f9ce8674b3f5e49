package com.taobao.cun.bundle.foundation.cunweex;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.taobao.cun.bundle.foundation.cunweex.adapter.ICunAccountAdapter;
import com.taobao.cun.bundle.foundation.cunweex.adapter.ICunShareAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

/**
 * CunWeexService
 */

public interface CunWeexService {

    /**
     * 注册weex组件
     * @param type
     * @param clazz
     * @return
     */
    boolean registerComponent(String type, Class<? extends WXComponent> clazz);

    /**
     * 注册weex Module
     * @param moduleName
     * @param clazz
     * @return
     */
    boolean registerModule(String moduleName, Class<? extends WXModule> clazz);

    /**
     * 注册Android 能力
     * @param serviceName
     * @param method
     * @param params
     */
    void  registerService(String serviceName, String method,Map<String,String> params);

    /**
     * 反注册/暂停 Android能力
     * @param serviceName
     */
    void  unRegisterService(String serviceName);

    void restartBridge(boolean isOnlineCompare);

    //注册账号适配器
    void  registerAccountAdapter( Class<? extends ICunAccountAdapter> account);

    //注册分享适配器
    void registerShareAdapter(Class<? extends ICunShareAdapter> shareAdapter);

    //刷新页面.
    void reload(Context context, boolean forceLoad);

    /**
     * 回调js
     * @param instanceId
     * @param errorCode
     * @param data
     */
    void callback(String instanceId, String errorCode, Map<String, Object> data);

    /**
     * loadWeexFragment
     *
     * @param context
     * @param url
     * @return
     */
    Fragment loadWeexFragment(Context context, String url);

    /**
     * showWeexPopupDialog
     * @param url
     */
    void showWeexPopupDialog(String url, String uuidKey);

}
