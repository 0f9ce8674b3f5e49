// Stand-in for the sign-in SDK (see README, stand-ins).
// The SDK's phone-number sign-in screen.
package com.ali.user.mobile.login.ui;

public class AliUserMobileLoginFragment extends AliUserLoginFragment {
}
