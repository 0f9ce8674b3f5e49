/*
 * Plugs Weex templates into the newer dynamic component model for items of type "TEMPLATE_WEEX":
 * createView builds a CunWeexViewHolder, and decorate passes it the row position and pixel section
 * height, then loads template.url once.
 */
package com.taobao.cun.bundle.foundation.cunweex.dynamic;

import android.content.Context;

import com.taobao.cun.bundle.foundation.cunweex.R;
import com.taobao.cun.bundle.foundation.cunweex.bean.OptionData;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexViewHolder;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.util.ScreenTool;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

public class CunWeexNewItemHandler implements ComponentEngine.INewDynamicItemHandler<CunWeexViewHolder> {

	@Override
	public void decorate(CunWeexViewHolder view, NewDynamicComponentData item, String ab_id) {
		if(view.getTag(R.id.dynamic_component_view_position) != null
				&& view.getTag(R.id.dynamic_component_view_position) instanceof Integer) {
			OptionData optionData = new OptionData();
			optionData.row = "" + view.getTag(R.id.dynamic_component_view_position);
			// Unlike CunWeexItemHandler, which passes item.style.height() as is, this converts
			// styles.height to pixels through ScreenTool before sending it as a string.
			optionData.sectionHeight = "" + ScreenTool.getPx(view.getContext(), item.styles.height, 0);
			view.setOptionData(optionData);
		}
		if(item.template!=null && !StringUtil.isBlank(item.template.url)) {
			view.loadByUrl(item.template.url);
			Logger.d("CunWeexNewItemHandler","loadByUrl");
			// Clearing the url makes later decorate calls on the same item skip loading and take
			// the logging branch below.
			item.template.url = null;
		} else {
			Logger.d("CunWeexNewItemHandler","jsBundleUrl==null");
		}
	}

	@Override
	public CunWeexViewHolder createView(Context context) {
		Logger.d("CunWeexNewItemHandler","createView");
		return new CunWeexViewHolder(context);
	}

	@Override
	public Class<CunWeexViewHolder> getViewType() {
		return CunWeexViewHolder.class;
	}

	@Override
	public String getType() {
		return "TEMPLATE_WEEX";
	}

}
