/*
 * Looks up the account service through the bundle platform and returns its user id, or an empty
 * string when no such service is registered.
 */
package com.taobao.cun;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;

public class AccountServiceReflectHelper {

    /**
     * 通过账号服务获取用户 id
     *
     * @return id，服务不可用时为空串
     * @see com.taobao.cun.bundle.foundation.account.CommonAccountService
     */
    public static String getUserIdByReflectAccountService() {

        String userId = "";

        CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);

        if (commonAccountService != null) {
            userId = commonAccountService.getUserId();
        }
        return userId;
    }
}
