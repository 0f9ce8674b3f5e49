/*
 * Shared string constants: a page-trace name and id, router paths, the log tag for login code, and
 * default agreement URLs.
 */
package com.alibaba.cun.assistant.config;

public class Constant {

    public static class PageTrace {

        public static final String SPLASH = "Page_Cun_Partner_Splash";
        public static final String SPLASH_SPMB = "9043108";

    }

    public static final String HOME = "tab/home";
    public static final String HOME_MAIN = "home/main";
    public static final String BOOT_SCREEN = "home/bootScreen";

    public static final String LOGIN_MODULE = "LoginModule";

    /**
     * These are passed as the default argument to the config-center lookups for the privacy and
     * software agreement links in AgreementDialog and CustomLoginFragment.
     */
    public static final String LOGIN_PRIVACY_AGREEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_tmall/suit_bu1_tmall202203151649_49267.html";
    public static final String LOGIN_SOFT_AGREEMENT = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201802021625_66453.html";

}
