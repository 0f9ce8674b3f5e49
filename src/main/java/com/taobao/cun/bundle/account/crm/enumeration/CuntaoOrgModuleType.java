package com.taobao.cun.bundle.account.crm.enumeration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CuntaoOrg的模块类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CuntaoOrgModuleType {
    /**
     * 全局组织树
     */
    String ORG_ROOT = "RootOrgTree";

    /**
     * 公司总部基础模块
     */
    String HOME = "CuntaoCrmHomeCompat";

    /**
     * SMY模块
     */
    String COUNCIL = "CuntaoCrmAppHomeSmyView";

    /**
     * 县域管理模块
     */
    String COUNTY_MANAGER = "CuntaoCrmAppCountyManage";

    /**
     * 通用（智能数据）模块
     */
    String DATAVIEW = "CuntaoCrmDataView";

    // 数据看板模块（数据组）
    String DATA_GROUP = "CuntaoCrmAppDataGroup";
}
