// Stand-in for the sign-in SDK (see README, stand-ins).
// The SDK's password sign-in screen: it shows the layout the subclass names and hands clicks on.
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.rpc.HistoryAccount;

public class AliUserLoginFragment extends Fragment implements View.OnClickListener {

    protected UserLoginActivity mUserLoginActivity;
    protected UserLoginPresenter mUserLoginPresenter = new UserLoginPresenter();
    protected boolean isForceNormalMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserLoginActivity) {
            mUserLoginActivity = (UserLoginActivity) context;
            mUserLoginPresenter.setIntent(mUserLoginActivity.getIntent());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutContent() == 0 ? new FrameLayout(inflater.getContext())
                : inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
    }

    public void switchMode(boolean modeChanged, HistoryAccount account) {
    }

    @Override
    public void onClick(View v) {
    }

    public void showBottomMenu() {
    }

    public int getLayoutContent() {
        return 0;
    }

    public boolean isHistoryMode() {
        return false;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public boolean isActive() {
        return isAdded() && !isDetached();
    }
}
