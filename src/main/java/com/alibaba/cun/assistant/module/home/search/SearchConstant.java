/*
 * Holds the shared search type keys and item ids used to pick tabs, plus the address of the goods
 * search page, which the config center can override.
 */
package com.alibaba.cun.assistant.module.home.search;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;

public final class SearchConstant {
    private SearchConstant() {}
    public static class SearchType {
        public static final String SEARCH_CUN_GOOD = "searchCunGood";

        public static final String SEARCH_YOU_PIN_GOOD = "searchYoupinGood";

        public static final String SEARCH_ALLIANCE = "searchAlliance";

        /**
         * Holds the same value as SearchItemId.ORDER_SEARCH; SearchTabFragmentAdapter compares
         * against this literal to choose the service order page.
         */
        public static final String SERVICE_ORDER = "ordersearch";

    }

    public static class SearchItemId {
        public static final String ORDER_SEARCH = "ordersearch";
        public static final String YP_SEARCH = "youpinsearch";
    }

    public static final String BASE_PRODUCT_SEARCH_URL = "https://market.m.taobao.com/app/ctm/productMarketing/pages/product-search?wh_weex=true";

    /**
     * Reads the config key "search_result_weex_url", passing BASE_PRODUCT_SEARCH_URL as the
     * fallback value.
     */
    public static String getBaseGoodSearchUrl() {
        ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
        return configCenterService.getConfig("search_result_weex_url", BASE_PRODUCT_SEARCH_URL);
    }
}
