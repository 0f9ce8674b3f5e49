/*
 * Extends the common account service with getters for the logged-in BUC user's name, email prefix,
 * employee ID and real name. Each getter may return null and is exposed under its own bucAccount/
 * URI. setBucUserIdCompat carries no URI and is deprecated.
 */
package com.taobao.cun.bundle.foundation.account;

import android.support.annotation.Nullable;

import com.taobao.cun.bundle.annotations.BundleServiceApi;

public interface AccountBucService extends CommonAccountService {

    /**
     * 集团登陆花名
     * @return
     */
    @BundleServiceApi(uri = "bucAccount/getBucUserName")
    @Nullable
    String getBucUserName();


    /**
     * 集团登陆邮箱前缀
     * @return
     */
    @BundleServiceApi(uri = "bucAccount/getBucUserEmail")
    @Nullable
    String getBucUserEmail();


    /**
     * 集团登陆员工ID
     * @return
     */
    @BundleServiceApi(uri = "bucAccount/getBucEmpId")
    @Nullable
    String getBucEmpId();

    /**
     * 获取真实姓名
     * @return
     */
    @BundleServiceApi(uri = "bucAccount/getRealName")
    @Nullable
    String getRealName();

    /**
     * 兼容新插件化方式
     * @param id
     */
    @Deprecated
    void setBucUserIdCompat(String id);

}
