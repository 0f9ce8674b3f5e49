package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.OperationRequest;

import org.jetbrains.annotations.NotNull;

/**
 * 调试工具管理类接口，支持扩展
 */
@DefaultImpl("com.alibaba.ariver.tools.core.DefaultRVToolsManagerImpl")
@Keep
public interface RVToolsManager extends Proxiable {

    /**
     * 安装RVTools
     *
     * @param param 入参
     * @return RVToolsManager
     */
    RVToolsManager install(RVToolsStartParam param);

    /**
     * 绑定App，注册page和App的生周期回调。
     *
     * @param app 目标app
     * @return RVToolsManager
     */
    RVToolsManager bindApp(App app);

    /**
     * 弱引用当前activity
     *
     * @param activity
     * @return RVToolsManager
     */
    RVToolsManager bindActivity(Activity activity);



    /**
     * 获取管理器绑定的app
     * @return App
     */
    App getBindApp();

    /**
     * 获取当前绑定的activity
     * @return Activity
     */
    Activity getBindActivity();

    /**
     * 卸载管理类
     */
    void uninstall();

    /**
     * 消息调度方法
     * @param operation OperationRequest
     */
    void dispatchOperationMessage(OperationRequest operation);

    /**
     * 延时消息调度方法
     *
     * @param operation OperationRequest
     * @param delay 延时时间
     */
    void dispatchOperationMessage(OperationRequest operation, long delay);

    /**
     * 获取上下文
     *
     * @return RVToolsContext
     */
    RVToolsContext getContext();

    /**
     * 获取WebSocketWrapper
     *
     * @return WebSocketWrapper
     */
    WebSocketWrapper getWebSocketWrapper();

    /**
     * 获取启动模式
     *
     * @return RVToolsStartMode
     */
    RVToolsStartMode getStartMode();

    /**
     * 获取当前Role
     *
     * @return Role
     */
    Role getRole();

    /**
     * 获取当前小程序App Id
     *
     * @return App Id 字符串
     */
    String getCurrentAppId();

    /**
     * 获取当前小程序正在操作的页面Page，可能返回 null
     * @return 小程序内的Page
     */
    @Nullable
    Page getCurrentPage();

    /**
     * 获取当前小程序正在操作的页面的url地址
     * @return url 地址
     */
    @NotNull
    String getCurrentPageUrl();

    /**
     * 设置当前小程序正在操作的页面
     * @param page 小程序内的页面
     */
    void setPage(Page page);

    /**
     * 重启应用
     */
    void restartApp();

    /**
     * 获取App生命周期回调管理器
     * @return App生命周期回调
     */
    RVToolsAppLifeCycleManager getAppLifeCycleManager();



}
