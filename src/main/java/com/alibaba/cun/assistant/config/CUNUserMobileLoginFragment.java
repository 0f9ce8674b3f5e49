/*
 * A mobile login page that swaps in the cun_mobile_login_fragment layout and, after base setup,
 * hides the quick-register entry.
 */
package com.alibaba.cun.assistant.config;

import android.view.View;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.alibaba.cun.assistant.R;

/**
 * 登录页面定制
 */
public class CUNUserMobileLoginFragment extends AliUserMobileLoginFragment {

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // This must run after super.initViews. The layout must contain aliuser_reg_tv, because the
        // view is used without a null check.
        view.findViewById(R.id.aliuser_reg_tv).setVisibility(View.GONE);//隐藏快速注册按钮
    }

    @Override
    public int getLayoutContent() {
        return R.layout.cun_mobile_login_fragment;
    }
}
