/*
 * Key strings for account extension data. Every key shares the cuntao_permission_ prefix, and the
 * class exists only to hold them.
 */
package com.taobao.cun.bundle.account.crm;

/**
 * 账号扩展数据的key常量
 */
public final class CrmAccountExtConstants {

    /**
     * Throwing here means that even a reflective call to the constructor fails, so the class can
     * never be instantiated.
     */
    private CrmAccountExtConstants() {
        throw new java.lang.IllegalStateException("shouldn't init instance!");
    }

    public static final String HAS_CUNTAO_PERMISSION = "cuntao_permission_hasCuntaoPermission";

    public static final String CUNTAO_ORG_LIST = "cuntao_permission_OrgList";

    public static final String CUNTAO_ORG_SELECTED_INDEX = "cuntao_permission_OrgSelected";

    public static final String DEFAULT_HOME_TAB_INDEX = "cuntao_permission_defaultHomeTabIndex";
}
