/*
 * Shows the signed-in partner's profile tab: avatar, name, account id, phone, address, store info
 * and invitation code, then a list of menu rows that route elsewhere, and a logout confirmation
 * popup. onCreate gets the two account services and registers the fragment as an account status
 * listener, which onDestroy removes again. onViewCreated looks up the views, sets toolbar
 * visibility from the arguments and fills the profile from AccountCAService. It then builds the
 * menu at once and again after the plugin list loads from the network. When there is no login or
 * no profile, the account service is asked to re-login, and onLogout closes the host activity.
 * Page appear and disappear trace events follow resume, pause and hidden state, and are only sent
 * on resume while this tab is the selected home tab.
 */
package com.alibaba.cun.assistant.module.profile.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.module.profile.model.ProfileMenu;
import com.alibaba.cun.assistant.module.profile.model.ProfileMenuModel;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountStatusListener;
import com.alibaba.cun.assistant.work.account.EnterpriseDO;
import com.alibaba.cun.assistant.work.account.SimpleStoreDto;
import com.alibaba.cun.assistant.work.model.CunPartnerPluginModel;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.cun.assistant.work.widget.CunPartnerToolbar;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.CircleImageView;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.DeviceInfo;
import com.taobao.cun.util.StringUtil;

import java.util.List;

@TrackAnnotation(pageName="Page_Cun_Partner_Profile_Center", spm="9043471")
public class ProfileTabFragment extends TabFragment implements CunPartnerAccountStatusListener{
    /**
     * Account services set in onCreate; the view callbacks below use them, and onCreate runs
     * before onViewCreated in the fragment lifecycle, so they are set by then.
     */
    private AccountCAService mAccountCAService;
    private CunPartnerAccountService mCunPartnerAccountService;
    private CircleImageView mUserHead;
    private TextView mUserName;
    private LinearLayout mAlipayLayout;
    private TextView mTvAlipay;
    private LinearLayout mPhoneLayout;
    private TextView mTvPhone;
    private LinearLayout mAddressLayout;
    private TextView mTvAddress;
    private LinearLayout mStoreInfoLayout;
    private TextView mTvStoreInfo;
    private TextView mTvStoreInfoCopy;
    private LinearLayout mInvitationCodeLayout;
    private TextView mTvInvitationCode;
    private TextView mTvInvitationCodeCopy;
    private LinearLayout mSettingLayout;
    private CunPartnerToolbar cunPartnerToolbar;
    /**
     * Logout confirmation popup, created on the first logout click and reused on every later
     * click.
     */
    private PopupWindow popupWindow;

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_tab_fragment,container, false);
    }

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    /**
     * Registering here and unregistering in onDestroy keeps the listener alive across view
     * recreation, for the fragment's whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountCAService = BundlePlatform.getService(AccountCAService.class);
        mCunPartnerAccountService = BundlePlatform.getService(CunPartnerAccountService.class);
        mCunPartnerAccountService.registerAccountStatusListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BundlePlatform.getService(TraceService.class).pageDestroyed(this);
        mCunPartnerAccountService.unRegisterAccountStatusListener(this);
    }

    /**
     * Order matters: initView must run first, because initData, bindProfileInfo and
     * buildProfileMenu all use the view fields it assigns.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        bindProfileInfo();
        // The menu is built once from what ProfileMenuModel returns now, then rebuilt when the
        // plugin list arrives; buildProfileMenu clears the layout first, so the second pass
        // replaces rows instead of adding to them.
        buildProfileMenu();
        CunPartnerPluginModel.getAllPluginFromNet(new CunPartnerPluginModel.LoadAllPluginFromNetCallback() {
            @Override
            public void onSuccess() {
                // If the reply arrives after the fragment is detached or is being removed, the
                // rebuild is skipped.
                if(isDetached() || isRemoving()) {
                    return;
                }
                buildProfileMenu();
            }

            // On failure the menu from the first build stays as it is.
            @Override
            public void onFailure(String failReason) {

            }
        });
    }

    /**
     * Asks ProfileMenuModel for the item list and, in the callback, inflates one row per item into
     * mSettingLayout; each row shows the item name and, on click, records a trace event with the
     * item's routeUrl and routes to it.
     */
    private void buildProfileMenu() {
        ProfileMenuModel.getProfileMenuItemList(new ProfileMenuModel.MenuItemCallBack() {
            @Override
            public void onCallback(List<ProfileMenu> profileMenuList) {
                // Clearing first stops repeated calls from duplicating rows.
                mSettingLayout.removeAllViews();
                for(final ProfileMenu profileMenu: profileMenuList) {
                     Context context = getContext();
                     // A null context means the fragment is no longer attached; the loop stops
                     // there and rows already added stay in place.
                     if(context == null) {
                         return;
                     }
                     View view = LayoutInflater.from(getContext()).inflate(R.layout.profile_frag_setting_item,null);
                     TextView textView = (TextView) view.findViewById(R.id.tv_profile_frag_setting_item);
                     textView.setText(profileMenu.name);
                     view.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             ProfileTraceUtil.widgetUsed(profileMenu.routeUrl, null);
                             BundlePlatform.route(getContext(), profileMenu.routeUrl, null);
                         }
                     });

                     mSettingLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    /**
     * The toolbar is hidden in one case only: the arguments carry hasToolbar=true and the toolbar
     * has a left button. In every other case it is shown with any left button gone; for example,
     * with no arguments the toolbar is visible and has no left button.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if(cunPartnerToolbar.getLeftBtn() == null || arguments == null || !arguments.getBoolean("hasToolbar")) {
            cunPartnerToolbar.setVisibility(View.VISIBLE);
            if (cunPartnerToolbar.getLeftBtn() != null) {
                cunPartnerToolbar.getLeftBtn().setVisibility(View.GONE);
            }
        } else {
            cunPartnerToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * When this is not the selected home tab, returns early, which skips the page-appear trace and
     * the status bar styling.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!BundlePlatform.getService(HomeTabService.class).isSelectedTab(ProfileTabFragment.class.getName())) {
            return;
        }

        BundlePlatform.getService(TraceService.class).pageAppear(this);
        // Applies this tab's status bar color with translucent alpha 0, also on pages of the fixed
        // status bar type.
        new StatusBarUtil.Builder()
            .setStatusBarColor(Color.parseColor("#065EE2"))
            .setAppliedInFixStatusBarTypePage(true)
            .setTranslucentAlpha(0)
            .build()
            .apply(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
    }

    /**
     * Hiding and showing a fragment does not pause or resume it, so the handlers are called by
     * hand to keep trace events in step; resume is only replayed when this tab is the selected
     * one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            onPause();
        } else if(BundlePlatform.getService(HomeTabService.class).isSelectedTab(ProfileTabFragment.class.getName())){
            onResume();
        }
    }

    /**
     * Looks up every view and wires the header click and the logout button.
     */
    private void initView(View contentView) {
        cunPartnerToolbar = (CunPartnerToolbar) contentView.findViewById(R.id.old_profile_tab_title_bar);

        View layout = contentView.findViewById(R.id.civ_user_head_layout);
        mUserHead = (CircleImageView) contentView.findViewById(R.id.civ_user_head);
        mUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
        View qrcodeImg = contentView.findViewById(R.id.old_profile_my_qrcode_img);
        View arrowImg = contentView.findViewById(R.id.old_profile_right_arrow);

        // Without the "myqrcode" permission for "user_center", the QR icon and arrow are hidden
        // and the header gets no click handler.
        if(ModulePermissionManager.getInstance().checkModulePermission("user_center",
            "myqrcode")) {

            // With the "UM" role the header routes to a configured URL; any other role routes to
            // "user/myqrcode" with a trace event.
            if (CommonUtil.hasInlucdeRole("UM")) {
                // The empty default means a missing config key leads to the branch that hides the
                // icon and arrow.
                final String qrcodeUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("UMQrcodeTargetUrl", "");
                if(StringUtil.isNotBlank(qrcodeUrl)) {
                    qrcodeImg.setVisibility(View.VISIBLE);
                    arrowImg.setVisibility(View.VISIBLE);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BundlePlatform.route(getActivity(), qrcodeUrl, null);
                        }
                    });
                } else {
                    arrowImg.setVisibility(View.GONE);
                    qrcodeImg.setVisibility(View.GONE);
                }
            } else {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileTraceUtil.widgetUsed("PersonalQrCode", null);
                        BundlePlatform.route(getContext(), "user/myqrcode", null);
                    }
                });
            }
        } else {
            qrcodeImg.setVisibility(View.GONE);
            arrowImg.setVisibility(View.GONE);
        }


        mAlipayLayout = (LinearLayout) contentView.findViewById(R.id.profile_alipay_layout);
        mTvAlipay = (TextView) contentView.findViewById(R.id.profile_alipay);
        mPhoneLayout = (LinearLayout)contentView.findViewById(R.id.profile_phone_layout);
        mTvPhone = (TextView)contentView.findViewById(R.id.profile_phone);
        mAddressLayout = (LinearLayout)contentView.findViewById(R.id.profile_address_layout);
        mTvAddress = (TextView)contentView.findViewById(R.id.profile_address);
        mStoreInfoLayout = (LinearLayout)contentView.findViewById(R.id.profile_storeInfo_layout);
        mTvStoreInfo = (TextView)contentView.findViewById(R.id.profile_storeInfo);
        mTvStoreInfoCopy = (TextView)contentView.findViewById(R.id.profile_storeInfo_copy);
        mInvitationCodeLayout = (LinearLayout) contentView.findViewById(R.id.profile_invitation_code_layout);
        mTvInvitationCode = (TextView) contentView.findViewById(R.id.profile_invitation_code);
        mTvInvitationCodeCopy = (TextView) contentView.findViewById(R.id.profile_invitation_code_copy);

        mSettingLayout = (LinearLayout) contentView.findViewById(R.id.ll_profile_frag_setting);

        TextView tv_profile_frag_logout = (TextView) contentView.findViewById(R.id.tv_profile_frag_logout);
        tv_profile_frag_logout.setOnClickListener(mOnLogoutClickListener);
    }

    /**
     * Fills the views only when logged in; otherwise it asks for a re-login and leaves the views
     * as inflated.
     */
    private void bindProfileInfo() {
        if (mCunPartnerAccountService.hasLogin()){
            bindLoginData();
        }else {
            mCunPartnerAccountService.reLogin();
        }
    }

    /**
     * Each optional row is hidden when its value is blank; nothing here sets a row visible again,
     * so a hidden row stays hidden if this runs a second time.
     */
    private void bindLoginData() {
        AccountProfile profile = mAccountCAService.getUserProfile();
        if (profile != null) {
            // 好像mobile和alipayLoginId可能会为空
            if (StringUtil.isNotBlank(profile.avatarUrl)) {
                mUserHead.setImageUrl(profile.avatarUrl);
            } else {
                mUserHead.setImageResource(R.drawable.profile_myqrcode_default_avatar);
            }
            mUserName.setText(profile.userName);
            if (StringUtil.isNotBlank(profile.alipayLoginId)) {
                mTvAlipay.setText(profile.alipayLoginId);
            } else {
                mTvAlipay.setText("");
                mAlipayLayout.setVisibility(View.GONE);
            }

            if (StringUtil.isNotBlank(profile.mobile)) {
                mTvPhone.setText(profile.mobile);
            } else {
                mTvPhone.setText("");
                mPhoneLayout.setVisibility(View.GONE);
            }


            // The selected store is only used as the fallback source of the address.
            SimpleStoreDto simpleStoreDto = BundlePlatform.getService(AccountCAService.class).getSelectedStore();

            // Address order: the station address when the station has a non-empty province, e.g.
            // province, city and area on the first line and town and village on the second;
            // otherwise the selected store's addressDetail; otherwise the row is hidden.
            if (profile.station != null && StringUtil.isNotEmpty(profile.station.province)) {
                String address = profile.station.province + " " + profile.station.city + " " + profile.station.area
                    + "\n" + profile.station.town + " " + profile.station.village;
                mTvAddress.setText(address);
            } else if (simpleStoreDto != null && simpleStoreDto.address != null && StringUtil.isNotEmpty(simpleStoreDto.address.addressDetail)) {
                mTvAddress.setText(simpleStoreDto.address.addressDetail);
            } else {
                mTvAddress.setText("");
                mAddressLayout.setVisibility(View.GONE);
            }

            // The copy handler reads the profile again at click time instead of using the one
            // bound above; if it is null, a toast asks the user to log in again.
            mTvStoreInfoCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountProfile userProfile = mAccountCAService.getUserProfile();

                    if (userProfile == null) {
                        Toast.makeText(getActivity(), "登录态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String storeCopyStr = "";

                    // The text depends on the profile type: tmallBestProfile gives station, store
                    // and user ids, nick, station name and device id; brandStoreProfile gives
                    // enterprise, store and device fields; with neither, the string stays empty
                    // and copyToClipboard does nothing.
                    if (userProfile.tmallBestProfile != null) {
                        CunAddress.Station station = userProfile.station;
                        AccountProfile.StoreDto storeDto = userProfile.storeDto;
                        storeCopyStr = "stationId: " + (station == null ? "" : station.id) + "\n" +
                            "storeId: " + (storeDto == null ? "" : storeDto.shareStoreId) + "\n" +
                            "taobaoUserId: " + userProfile.taobaoUserId + "\n" +
                            "taobaoNick: " + userProfile.userName + "\n" +
                            "stationName: " + (station ==null ? "": station.name) + "\n" +
                            "utdid: " + DeviceInfo.getInstance().getDeviceId() + "\n";
                    } else if (userProfile.brandStoreProfile != null){
                        EnterpriseDO enterpriseDO = userProfile.brandStoreProfile.enterpriseDO;
                        SimpleStoreDto storeDto = mAccountCAService.getSelectedStore();
                        storeCopyStr = "企业ID: " + (enterpriseDO == null ? "" : enterpriseDO.id) +"\n" +
                            "门店ID: " + (storeDto == null ? "" : (Object) storeDto.shareStoreId) +"\n" +
                            "员工姓名: " + userProfile.taobaoUserId +"\n" +
                            "企业名称: " + (enterpriseDO ==null ? "": enterpriseDO.name) + "\n" +
                            "门店名称: " + (storeDto ==null ? "": storeDto.name) + "\n" +
                            "设备编号: " + DeviceInfo.getInstance().getDeviceId()+"\n"
                        ;
                    }

                    copyToClipboard(storeCopyStr);
                }
            });

            // The invitation row is shown only when the profile has tmallBestProfile with a
            // non-empty inviteCode; otherwise the copy listener is cleared and the row is hidden.
            final AccountProfile userProfile = mAccountCAService.getUserProfile();
            if (userProfile == null || userProfile.tmallBestProfile == null || TextUtils.isEmpty(userProfile.tmallBestProfile.inviteCode)) {
                mTvInvitationCode.setText("");
                mTvInvitationCodeCopy.setOnClickListener(null);
                mInvitationCodeLayout.setVisibility(View.GONE);
            } else {
                mTvInvitationCode.setText(userProfile.tmallBestProfile.inviteCode);
                mTvInvitationCodeCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the code from the profile captured when the view was bound.
                        copyToClipboard(userProfile.tmallBestProfile.inviteCode);
                    }
                });
            }
        }else{
            mCunPartnerAccountService.reLogin();
        }
    }

    /**
     * Returns silently on empty or null text and when there is no clipboard service; any error
     * while setting the clip shows a failure toast instead of being thrown. The application
     * context is used to get the clipboard service.
     */
    private void copyToClipboard(String text) {
        if (TextUtils.isEmpty(text)) return;

        ClipboardManager clipboard = (ClipboardManager) CunAppContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }

        try {
            ClipData clip = ClipData.newPlainText("Label", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(),"已复制到剪切板", Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Toast.makeText(getActivity(),"复制失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Account status callback: closes the host activity unless it is already finishing.
     */
    @Override
    public void onLogout() {
        FragmentActivity activity = getActivity();
        if(activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Creates the popup on first use, shows it at the bottom over the profile scroll view, and
     * dims the window by setting its alpha to 0.6; popupWindowDismissListener sets it back to 1.0.
     */
    private final View.OnClickListener mOnLogoutClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            ProfileTraceUtil.widgetUsed("LogOut", null);
            if (popupWindow == null){
                createPopupWindow();
            }

            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.profile_scroll_view), Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
    	    lp.alpha = 0.6f;//这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	    getActivity().getWindow().setAttributes(lp);
        }
    };

    /**
     * Confirm asks the account service for a re-login, then closes the popup.
     */
    private final View.OnClickListener logoutSureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCunPartnerAccountService.reLogin();
            popupWindowDismiss();
        }
    };

    private final View.OnClickListener logoutCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindowDismiss();
        }
    };

    /**
     * Runs on every dismiss path (buttons, outside touch, menu key), so the window alpha is
     * restored in one place.
     */
    private final PopupWindow.OnDismissListener popupWindowDismissListener = new PopupWindow.OnDismissListener(){

        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
    	    lp.alpha = 1.0f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	    getActivity().getWindow().setAttributes(lp);
        }

    };

    /**
     * Builds a focusable popup (the true argument) that also takes outside touches; a background
     * drawable is set because older platform versions need one for an outside touch to dismiss a
     * PopupWindow.
     */
    private void createPopupWindow() {
        View layout = getLayoutInflater().inflate(R.layout.profile_logout_dialog, null);

        View logoutSureBtn = layout.findViewById(R.id.tv_profile_logout_sure);
        logoutSureBtn.setOnClickListener(logoutSureClickListener);

        View logoutCancelBtn = layout.findViewById(R.id.tv_profile_logout_cancel);
        logoutCancelBtn.setOnClickListener(logoutCancelClickListener);

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setAnimationStyle(R.style.logout_style);
        popupWindow.setOnDismissListener(popupWindowDismissListener);

        // The first key-down of the menu key closes the popup; every other key event is passed on.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    popupWindowDismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The checks let this run when the popup was never created or is already hidden.
     */
    private void popupWindowDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
