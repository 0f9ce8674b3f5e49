/*
 * Holds the mtop API names and H5 page URLs the customer module calls. CUSTOER_POS_ADD_API has the
 * same value as the literal that CustomerController.fastAddCustomer sends.
 */
package com.alibaba.cun.assistant.module.customer.config;

public class Api {

    public static final String CUSTOMER_QUERY_API = "mtop.cuntaoar.CustomerService.queryCustomers";
    public static final String CUSTOMER_TYPE_API = "mtop.cuntaoar.customertypeinfoservice.getcustomertypes";
    public static final String CUSTOER_POS_ADD_API = "mtop.cuntao.wireless.posstore.customer.add";
    /**
     * The query model=add opens the edit page in add mode.
     */
    public static final String CUSTOMER_ADD_URL = "https://h5.m.taobao.com/app/villager/edit/index.html?model=add";
    public static final String CUSTOMER_INFO_DETAIL_URL = "https://h5.m.taobao.com/app/villager/detail/index.html";
    public static final String CUSTOMER_HEAT_MAP_API = "mtop.cun.wireless.cuntaopartner.data.get";
}
