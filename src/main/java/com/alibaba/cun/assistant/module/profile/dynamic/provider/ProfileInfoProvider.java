/*
 * Supplies the dynamic-list framework with a view holder for the profile-info component, building
 * it on the parent view group it is given.
 */
package com.alibaba.cun.assistant.module.profile.dynamic.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.profile.dynamic.viewholder.ProfileInfoViewHolder;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;

public class ProfileInfoProvider implements IComponentHolderProvider {

	@Override
	public BaseViewHolder getViewHolder(Context context, ViewGroup viewGroup) {
			// The context argument is not used; the holder inflates its own layout from the view
			// group passed in.
			return new ProfileInfoViewHolder(viewGroup);
	}
}
