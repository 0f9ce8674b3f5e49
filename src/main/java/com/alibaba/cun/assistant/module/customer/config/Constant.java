/*
 * Holds the cache key names for the customer module and scopes them to the signed-in user.
 */
package com.alibaba.cun.assistant.module.customer.config;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.taobao.cun.bundle.basic.BundlePlatform;

/**
 * 记录一些常量
 */

public class Constant {

    public static final String CUSTOMER_LIST_CACHE = "CUSTOMER_LIST_CACHE";
    public static final String CUSTOMER_TYPE_CACHE = "CUSTOMER_TYPE_CACHE";
    public static final String CUSTOMER_DETAIL_URL_CACHE = "CUSTOMER_DETAIL_URL_CACHE";

    /**
     * Appends the current user id to the name. For example, CUSTOMER_LIST_CACHE with userId 123
     * becomes "CUSTOMER_LIST_CACHE123". Without the account service or a profile, the bare name is
     * returned and is shared across accounts.
     */
    public static String getObjectCacheName(String name){
        AccountCAService accountCAService = BundlePlatform.getService(AccountCAService.class);
        if (accountCAService != null && accountCAService.getUserProfile()!=null){
            return name + accountCAService.getUserProfile().userId;
        }

        return name;
    }
}
