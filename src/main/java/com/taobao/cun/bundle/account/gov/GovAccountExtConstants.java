/*
 * Holds the string keys, each prefixed with "gov_", that name government-edition account fields
 * such as region, organization, business scope, account type and the user agreement with its
 * reconfirm flag. The class only carries constants and cannot be instantiated.
 */
package com.taobao.cun.bundle.account.gov;

/**
 * 存放政务版本接口返回账户信息中的字段key
 */

public final class GovAccountExtConstants {
    /**
     * 省份名称
     **/
    public static final String PROVINCE_NAME = "gov_provinceName";
    /**
     * 市名称
     **/
    public static final String APP_NAME = "gov_appName";
    /**
     * 县名称
     **/
    public static final String COUNTY_NAME = "gov_countyName";
    /**
     * 县id
     **/
    public static final String COUNTY_ID = "gov_countyId";
    /**
     * 单位名称
     **/
    public static final String ORG_NAME = "gov_orgName";
    /**
     * 部门名称
     **/
    public static final String DEPT_PRO = "gov_deptPro";
    /**
     * 账户具体名称
     **/
    public static final String FULL_NAME = "gov_fullName";
    /**
     * 由单位来表示的业务范围
     **/
    public static final String FULL_BIZ_ID = "gov_fullBizId";
    /**
     * 业务范围名称
     **/
    public static final String BIZ_ORG_NAME = "gov_bizOrgName";
    /**
     * bizOrgId
     **/
    public static final String BIZ_ORG_ID = "gov_bizOrgId";
    /**
     * 账号类型
     **/
    public static final String ACCOUNT_TYPE = "gov_accountType";
    /**
     * 协议标题
     **/
    public static final String AGREEMENT_TITLE = "gov_agreementTitle";
    /**
     * 协议版本
     **/
    public static final String AGREEMENT_VERSION = "gov_agreementVersion";
    /**
     * 协议内容
     **/
    public static final String AGREEMENT_CONTENT = "gov_agreementContent";
    /**
     * 需要用户重新确认协议
     **/
    public static final String NEED_CONFIRM_AGREEMENT = "gov_needConfirmAgreement";

    /** 禁止进行初始化 **/
    private GovAccountExtConstants(){
        // Throwing here, and not only keeping the constructor private, also stops an instance from
        // being created through reflection, which can bypass the private modifier.
        throw new IllegalStateException("shouldn't init instance!");
    }

}
