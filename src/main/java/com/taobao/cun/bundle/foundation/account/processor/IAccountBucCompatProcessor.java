/*
 * Hooks for the BUC account flow that run after auto-login and before logout, clear in-app account
 * data and check the business login; @Keep retains the interface under shrinking.
 */
package com.taobao.cun.bundle.foundation.account.processor;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface IAccountBucCompatProcessor {

    /**
     * 登陆成功之后注册
     */
    void onAfterAutoLogin();

    /**
     * 登出
     * @param activity
     */
    void onBeforeLogout(Context activity);


    /**
     * 清理应用内账号信息
     */
    void cleanAppAccountInfo();

    /**
     * 物理验证登陆代码
     * @return
     */
    boolean checkBizIsLogin();
}
