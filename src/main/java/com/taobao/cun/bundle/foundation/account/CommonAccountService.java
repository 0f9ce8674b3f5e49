package com.taobao.cun.bundle.foundation.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.annotations.BundleServiceApi;

import java.io.Serializable;

/**
 * 账号模块对外接口
 */
public interface CommonAccountService {

    /**
     * 登陆逻辑，设置完ACCOUNT_TYPE 初始化
     * @param activity
     * @param login
     */
    void login(Context activity, boolean login);

    /**
     * 登出逻辑，会发出CommonAcountMessage.LOGOUT的EventCenter消息
     * @param context
     */
    void logout(Context context);

    /**
     * 是否已经登陆
     * @return
     */
    @BundleServiceApi(uri = "commonAccount/isLogin")
    boolean isLogin();


    /**
     * 获取会话token一般用于后端回话
     * @return
     */
    @BundleServiceApi(uri = "commonAccount/getSessionToken")
    String getSessionToken();

    /**
     * 得到用户id
     * @return
     */
    @BundleServiceApi(uri = "commonAccount/getUserId")
    @Nullable
    String getUserId();


    /**
     * 获取用户名称
     * @return
     */
    @BundleServiceApi(uri = "commonAccount/getUserName")
    String getUserName();


    /**
     * 得到用户主昵称
     * @return
     */
    String getBaseName();


    /**
     * 得到扩展存储值
     * @return
     */
    <T extends Serializable> T getExtValue(@NonNull String key, Class<T> clasType);


    /**
     * 设置扩展存储值
     * @param key
     * @param value
     * @param <T>
     * @return
     */
    <T extends Serializable> boolean setExtValue(@NonNull String key, T value);


    /**
     * 清理账号切换中的缓存数据
     */
    void clean();


    /**
     * Module tag passed as the first Logger argument throughout the account bundle.
     */
    String MODULE = "CunAccount";
}
