package com.taobao.browser.utils;

/** Names the CRM browser screen traces under. */
public class Constants4Crm {

    public static class SPM {
        public static final String BROWSER_PAGENAME = "Page_CrmBrowser";
        public static final String BROWSER_SPMB = "crmbrowser";
    }
}
