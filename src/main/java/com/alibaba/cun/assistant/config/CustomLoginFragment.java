/*
 * A login page built on the library's login fragment that adds SSO entry buttons, debug and hidden
 * QR-code entries, and an agreement checkbox gate. initViews shows or hides entries by SSO support
 * and debug mode, routes their clicks to onClick, and turns the policy text into links. onClick
 * sends password login, the SMS switch and each SSO entry through checkAgreement. checkAgreement
 * runs the action at once if the box is ticked, and otherwise only after AgreementDialog is
 * accepted. The toolbar flag on AliUserLogin.mAppreanceExtentions is set true before
 * forgot-password and reset to false in onResume.
 */
package com.alibaba.cun.assistant.config;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.alibaba.cun.assistant.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.tb.EaAccountBundle;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.util.Logger;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义登录界面
 */
public class CustomLoginFragment extends AliUserLoginFragment {
    /**
     * Tag used with the login module tag when SSO launch failures are logged.
     */
    private static final String TAG = "CunpartnerUserLoginFragment";

    /**
     * Counts taps on the hidden QR layout for as long as this fragment instance lives. It is reset
     * to 0 only when the scanner opens.
     */
    private int clickIndex = 0;
    /**
     * Null if the layout lacks the checkbox; checkAgreement then always goes through the dialog.
     */
    private CheckBox cbAllowAgreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // A JSONException from the base onCreate is swallowed so the page still builds.
            // isForceNormalMode is assigned afterwards in either case.
            super.onCreate(savedInstanceState);
        }catch (JSONException e) {
            //ignore JSONException
        }
        isForceNormalMode = true;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // This title view is looked up in the host activity and may be absent, hence the null
        // check before it is shown.
        View actionBar = mUserLoginActivity.findViewById(R.id.cun_login_title);//获取actionbar view
        View barCodeView = view.findViewById(R.id.aliuser_login_by_qrcode_btn);
        View barCodeHiddenView = view.findViewById(R.id.aliuser_login_by_qrcode_layout);
        View debugView = view.findViewById(R.id.cundebug_switch_btn);
        View taobaoLoginView = view.findViewById(R.id.taobao_sso_login_container);
        View zhifubaoLoginView = view.findViewById(R.id.alipay_sso_login_container);
        View cunLoginView = view.findViewById(R.id.ea_sso_login_container);
        cbAllowAgreement = view.findViewById(R.id.cbAllowAgreement);

        // The remaining views are used without null checks, so custom_fragment_login must define
        // every id looked up above. Each SSO entry is shown only when supported, while the
        // ea_sso_login_container entry is always shown.
        if (SsoLogin.isSupportTBSsoV2(getContext())) {
            taobaoLoginView.setVisibility(View.VISIBLE);
        } else {
            taobaoLoginView.setVisibility(View.GONE);
        }
        if (SsoLogin.isSupportAliaySso()) {
            zhifubaoLoginView.setVisibility(View.VISIBLE);
        } else {
            zhifubaoLoginView.setVisibility(View.GONE);
        }
        cunLoginView.setVisibility(View.VISIBLE);
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
        }

        // In debug builds the QR and debug buttons are visible and wired; otherwise both are gone,
        // but the hidden QR layout below still works in every build.
        if (CunAppContext.isDebugMode()) {
            barCodeView.setVisibility(View.VISIBLE);
            barCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToQrcodeActivity(v);
                }
            });

            debugView.setVisibility(View.VISIBLE);
            debugView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundlePlatform.router(getContext(), "debug/main");
                }
            });
        } else {
            barCodeView.setVisibility(View.GONE);
            debugView.setVisibility(View.GONE);
        }

        barCodeHiddenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, taps one to five raise clickIndex to 5 with no effect. The sixth
                // tap makes it 6, which is over 5, so the scanner opens and the counter resets,
                // and the next opening again needs six taps.
                clickIndex++;
                //点击超过5次后才打开扫码登录
                if (clickIndex > 5) {
                    jumpToQrcodeActivity(v);
                    clickIndex = 0;
                }
            }
        });
        // These clicks land in this class's onClick, which gates them behind checkAgreement.
        taobaoLoginView.setOnClickListener(this);
        zhifubaoLoginView.setOnClickListener(this);
        cunLoginView.setOnClickListener(this);

        TextView policyView = (TextView) view.findViewById(R.id.tv_login_policy);
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        policyView.setHintTextColor(getResources().getColor(android.R.color.transparent));
        // The links cover fixed offsets 6 to 16 and 16 to the end of the layout text. If setSpan
        // throws, the catch logs the error and instead makes a tap anywhere on the view open the
        // privacy page.
        try {
            String policy = policyView.getText().toString();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(policy);
            CunClickSpan span1 = new CunClickSpan(getResources().getColor(R.color.colorPrimaryDark), false) {
                @Override
                public void onClick(@NonNull View view) {
                    // The URL is read at click time, with the Constant value as the config
                    // default.
                    String privacyUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("config_privacy_agreement_url", Constant.LOGIN_PRIVACY_AGREEMENT);
                    BundlePlatform.route(getActivity(), privacyUrl, null);
                }
            };
            spannableString.setSpan(span1, 6, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CunClickSpan span2 = new CunClickSpan(getResources().getColor(R.color.colorPrimaryDark), false) {
                @Override
                public void onClick(@NonNull View view) {
                    String softUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("config_soft_agreement_url", Constant.LOGIN_SOFT_AGREEMENT);
                    BundlePlatform.route(getActivity(), softUrl, null);
                }
            };
            spannableString.setSpan(span2, 16, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyView.setText(spannableString);
        } catch (Throwable e) {
            Logger.d(Constant.LOGIN_MODULE, "agreement", e.getMessage(), e);
            policyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String privacyUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("config_privacy_agreement_url", Constant.LOGIN_PRIVACY_AGREEMENT);
                    BundlePlatform.route(getActivity(), privacyUrl, null);
                }
            });
        }
    }

    @Override
    public void switchMode(boolean modeChanged, HistoryAccount account) {
        // Any Throwable from the base switchMode is logged at debug level and not rethrown.
        try {
            super.switchMode(modeChanged, account);
        } catch (Throwable e) {
            Logger.d(Constant.LOGIN_MODULE, "switchMode", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Password login and the SMS switch reach the base handler only after agreement. v is
        // captured by the Runnable so the base class still receives the clicked view.
        if (id == R.id.aliuser_login_login_btn || id == R.id.aliuser_login_switch_smslogin) {
            checkAgreement(new Runnable() {
                @Override
                public void run() {
                    CustomLoginFragment.super.onClick(v);
                }
            });
        } else if (id == R.id.ea_sso_login_container) {
            checkAgreement(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions from this SSO login are logged at error level and do not
                        // leave the click handler.
                        EaAccountBundle.login();
                    } catch (Exception e) {
                        Logger.e(Constant.LOGIN_MODULE, TAG, "alipay login fail", e);
                    }
                }
            });
        } else if (id == R.id.taobao_sso_login_container) {
            checkAgreement(new Runnable() {
                @Override
                public void run() {
                    // The service result is used without a null check, and the trace event is
                    // recorded only after ssoLogin returns.
                    AccountTBService accountBundle = BundlePlatform.getService(AccountTBService.class);
                    accountBundle.ssoLogin();
                    BundlePlatform.getService(TraceService.class).widgetUsed("LoginPage", "TaoBaoSSOLogin", new HashMap<String, String>());
                }
            });
        } else if (id == R.id.alipay_sso_login_container) {
            checkAgreement(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Launch failures are logged at debug level only.
                        SsoLogin.launchAlipay(getActivity(), "authlogin_cunpartner_android_aes128");
                    } catch (Exception e) {
                        Logger.d(Constant.LOGIN_MODULE, TAG, "alipay login fail", e);
                    }
                }
            });
        } else if (id == R.id.aliuser_login_forgot_password_tv) {
            // The toolbar is switched on for the forgot-password flow; onResume switches it off
            // again when this page comes back.
            AliUserLogin.mAppreanceExtentions.setNeedToolbar(true);
            super.onClick(v);
        } else {
            // All other ids keep base behaviour with no agreement gate.
            super.onClick(v);
        }
    }

    /**
     * Runs the action immediately when the checkbox is ticked. Otherwise it shows AgreementDialog,
     * and on acceptance ticks the box so later actions skip the dialog, then runs the action.
     * Declining drops the action. A null runnable only updates the checkbox.
     */
    private void checkAgreement(Runnable runnable) {
        if (cbAllowAgreement != null && cbAllowAgreement.isChecked()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        AgreementDialog agreementDialog = new AgreementDialog();
        agreementDialog.setOnAgreeListener(new AgreementDialog.OnAgreeListener() {
            @Override
            public void onAgree() {
                if (cbAllowAgreement != null) {
                    cbAllowAgreement.setChecked(true);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        // If the dialog cannot be shown, AgreementDialog.show swallows the IllegalStateException
        // and the action never runs.
        agreementDialog.show(getFragmentManager(), "");
    }

    /**
     * 打开扫码登录页面
     */
    private void jumpToQrcodeActivity(final View v) {
        BundlePlatform.getService(TraceService.class).widgetUsed("LoginPage", "ScanQrcodeLogin", new HashMap<String, String>());
        PermissionUtil.buildPermissionTask(v.getContext(), new String[]{Manifest.permission.CAMERA})
                .setRationalStr("调用相机扫描二维码需要使用您的相机权限").setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                Context context = v.getContext();
                String url = "cunpartner://service/scancode?type=512"
                        + "&hasTab=false"
                        + "&barCodeHintText=" + "扫描TdBank登录二维码";

                BundlePlatform.route(context, url, null);
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(v.getContext(), "请给予相机权限，否则无法使用扫一扫功能", Toast.LENGTH_LONG).show();
            }
        }).execute();
    }

    @Override
    public void showBottomMenu() {
        // The menu is shown only while the fragment is active and visible, so no dialog is
        // attached to a hidden or inactive page.
        if (!isActive()) {
            return;
        }

        if (!isVisible()) {
            return;
        }

        // This single-item menu replaces the base menu. Choosing it opens password login with
        // forceNormalMode set. Only the source field of the presenter's login param is copied, as
        // JSON under PARAM_LOGIN_PARAM, and that extra is omitted when the presenter or its param
        // is null.
        final BottomMenuFragment dialog = new BottomMenuFragment();
        List<MenuItem> menuItems = new ArrayList();
        MenuItem thirdLogin = new MenuItem();
        thirdLogin.setText(getString(R.string.aliuser_other_account_login));
        thirdLogin.setMenuItemOnClickListener(new MenuItemOnClickListener(dialog, thirdLogin) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                UserTrackAdapter.sendControlUT(getPageName(), "Button-ChooseOtherAccountLogin");
                Intent intent = new Intent();
                intent.putExtra("forceNormalMode", true);
                if (mUserLoginPresenter != null && mUserLoginPresenter.getLoginParam() != null) {
                    LoginParam param = new LoginParam();
                    param.source = mUserLoginPresenter.getLoginParam().source;
                    intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(param));
                }
                mUserLoginActivity.gotoPwdLoginFragment(intent);
            }
        });
        menuItems.add(thirdLogin);
        dialog.setMenuItems(menuItems);
        dialog.show(getFragmentManager(), getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the toolbar flag each time this page resumes, undoing the setting made for
        // forgot-password.
        AliUserLogin.mAppreanceExtentions.setNeedToolbar(false);
    }

    @Override
    public int getLayoutContent() {
        return R.layout.custom_fragment_login;
    }

    @Override
    public boolean isHistoryMode() {
        // Always reports false to the base class, whatever accounts are stored.
        return false;
    }
}
