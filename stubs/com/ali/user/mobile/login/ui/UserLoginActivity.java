// Stand-in for the sign-in SDK (see README, stand-ins).
// The SDK's sign-in screen host: it shows the password sign-in fragment the app chose.
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ali.user.mobile.common.api.AliUserLogin;

public class UserLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gotoPwdLoginFragment(getIntent());
    }

    public void gotoPwdLoginFragment(Intent intent) {
        setIntent(intent);
        Class<?> type = AliUserLogin.mAppreanceExtentions.getFullyCustomizeLoginFragment();
        try {
            Fragment fragment = type == null ? new AliUserLoginFragment() : (Fragment) type.newInstance();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
