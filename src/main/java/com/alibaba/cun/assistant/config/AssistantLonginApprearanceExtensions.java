/*
 * Configures the login library's appearance. The constructor turns the toolbar flag off and
 * installs this package's login, mobile-login and mobile-register fragments. The overrides return
 * an empty title and hide the back button, help and register entries. CustomLoginFragment later
 * flips the toolbar flag through AliUserLogin.mAppreanceExtentions.
 */
package com.alibaba.cun.assistant.config;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

public class AssistantLonginApprearanceExtensions extends LoginApprearanceExtensions {

    public AssistantLonginApprearanceExtensions() {
        this.needToolbar = false;
        this.setFullyCustomizeLoginFragment(CustomLoginFragment.class);
        this.setFullyCustomizeMobileLoginFragment(CUNUserMobileLoginFragment.class);//登录页面定制
        this.setFullyCustomizeMobileRegisterFragment(CUNUserMobileRegisterFragment.class);//注册页面定制
    }

    @Override
    public String getLoginPageTitle() {
        return "";
    }

    @Override
    public boolean needLoginBackButton() {
        return false;
    }

    @Override
    public boolean needHelp() {
        return false;
    }

    @Override
    public boolean needRegister() {
        return false;
    }

}
