// Stand-in for the sign-in SDK (see README, stand-ins).
// The SDK's phone-number register screen.
package com.ali.user.mobile.register.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.ali.user.mobile.login.ui.AliUserLoginFragment;

public class AliUserMobileRegisterFragment extends AliUserLoginFragment {

    public ActionBar getSupportActionBar() {
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }
}
