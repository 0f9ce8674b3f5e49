/*
 * Shows the signed-in account's header card: name, avatar and station name, and a tap target that
 * routes to the settings page. The content is read from the account service when the holder is
 * built. It is not taken from the component data the framework binds later.
 */
package com.alibaba.cun.assistant.module.profile.dynamic.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicUserProfileModel;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.CircleImageView;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.HashMap;

public class ProfileInfoViewHolder extends BaseViewHolder<DynamicUserProfileModel> {
	private CircleImageView circleImageView;
	private TextView userName;
	private TextView storeName;
	private View setting;

	/**
	 * The views must be looked up before loadData runs, because loadData writes into all of them.
	 */
	public ProfileInfoViewHolder(ViewGroup root) {
		super(root, R.layout.profile_view_holder_profile_info);
		circleImageView = (CircleImageView)getRootView().findViewById(R.id.civ_user_head);
		userName = (TextView)getRootView().findViewById(R.id.tv_user_name);
		storeName = (TextView)getRootView().findViewById(R.id.profile_store_name);
		setting = getRootView().findViewById(R.id.old_profile_my_qrcode_img);
		loadData();
	}

	public void loadData() {
		// The profile is fetched again on every call rather than cached in a field, so each call
		// shows the account state of that moment.
		AccountProfile userProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();

		if (null != userProfile) {
			userName.setText(userProfile.userName);
			// A blank avatar URL falls back to the bundled default avatar, so a recycled image
			// view never keeps an earlier picture.
			if (StringUtil.isNotBlank(userProfile.avatarUrl)) {
				circleImageView.setImageUrl(userProfile.avatarUrl);
			} else {
				circleImageView.setImageResource(R.drawable.profile_myqrcode_default_avatar);
			}
			// The station name is shown only when the station exists and its name is not blank.
			// Otherwise the view is made INVISIBLE rather than GONE, so the card keeps its layout
			// height.
			if (null != userProfile.station && StringUtil.isNotBlank(userProfile.station.name)) {
				storeName.setVisibility(View.VISIBLE);
				storeName.setText(userProfile.station.name);
			} else {
				storeName.setVisibility(View.INVISIBLE);
				storeName.setText("");
			}
		} else {
			// With no profile, the fields keep their layout defaults and a fresh login is
			// requested. The click listener is still attached below.
			BundlePlatform.getService(CunPartnerAccountService.class).reLogin();
		}

		// Tapping the card opens the settings page
		getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlBuilder builder = new UrlBuilder();
				builder.setScheme("cunpartner").setHost("cun/fragment");
				builder.addParam("fragmentClassName", ProfileTabFragment.class.getName());
				builder.addParam("title", "设置");
				BundlePlatform.route(CunAppActivitiesManager.getTopActivityInstance(), builder.build(), null);
				// The tap is traced with an empty parameter map under the key goSettingPage.
				ProfileTraceUtil.widgetUsed("goSettingPage", new HashMap<String, String>());
			}
		});
	}

	@Override
	public void bindData(int position, ComponentDataWrapper<DynamicUserProfileModel> dataWrapper, IComponentFeature extraData) {

	}

	@Override
	public void unbindData() {

	}

}
