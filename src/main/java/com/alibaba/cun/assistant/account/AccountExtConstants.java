/*
 * Keys for values kept in the common account service's ext storage. AccountProfileHelper writes
 * the profile and store type under these keys and reads the selected store.
 */
package com.alibaba.cun.assistant.account;

public class AccountExtConstants {
    public static final String ACCOUNT_PROFILE = "ACCOUNT_PROFILE";

    public static final String SELECTED_BRAND_STORE = "SELECTED_BRAND_STORE";

    public static final String ROLEINFO = "ROLEINFO";

    public final static String HOME_PAGE_CONFIG = "HOME_PAGE_CONFIG";
    public final static String ACCOUNT_PROFILE_STORE_TYPE = "ACCOUNT_PROFILE_STORE_TYPE";

}
