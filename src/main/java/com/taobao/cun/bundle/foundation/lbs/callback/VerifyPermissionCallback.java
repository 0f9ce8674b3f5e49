/*
 * Callback contract that reports the outcome of a permission check as one boolean.
 */
package com.taobao.cun.bundle.foundation.lbs.callback;

public interface VerifyPermissionCallback {

    /**
     * 用于确认权限，验权回调
     * @param granted true代表已获取权限，false代表没有权限
     */
    void onVerifiedPermission(boolean granted);

}
