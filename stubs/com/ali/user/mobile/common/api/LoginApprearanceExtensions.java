// Stand-in for the sign-in SDK (see README, stand-ins).
// How the SDK's sign-in screens look: the stand-in shows none of them and only keeps the choices.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {

    protected boolean needToolbar = true;
    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeMobileLoginFragment;
    private Class<?> fullyCustomizeMobileRegisterFragment;

    public void setNeedToolbar(boolean needToolbar) {
        this.needToolbar = needToolbar;
    }

    public void setFullyCustomizeLoginFragment(Class<?> fragment) {
        fullyCustomizeLoginFragment = fragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class<?> fragment) {
        fullyCustomizeMobileLoginFragment = fragment;
    }

    public void setFullyCustomizeMobileRegisterFragment(Class<?> fragment) {
        fullyCustomizeMobileRegisterFragment = fragment;
    }

    public String getLoginPageTitle() {
        return null;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    public boolean needHelp() {
        return true;
    }

    public boolean needRegister() {
        return true;
    }

    public Class<?> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }
}
