/*
 * Plugs Weex content into the dynamic component engine for items of type "weex": createView makes
 * a CunWeexViewHolder, and decorate gives it the row position and style height, then loads the
 * item's targetUrl.
 */
package com.taobao.cun.bundle.foundation.cunweex.dynamic;

import android.content.Context;

import com.taobao.cun.bundle.foundation.cunweex.R;
import com.taobao.cun.bundle.foundation.cunweex.bean.OptionData;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexViewHolder;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.DynamicItemData;
import com.taobao.cun.util.StringUtil;

public class CunWeexItemHandler implements ComponentEngine.IDynamicItemHandler<CunWeexViewHolder> {

	@Override
	public void decorate(CunWeexViewHolder view, DynamicItemData item,String target_id, int serial_number, String ab_id) {
		// Option data is sent only when the position tag is an Integer; row and height go as
		// strings, so position 3 gives row "3".
		if(view.getTag(R.id.dynamic_component_view_position) != null
				&& view.getTag(R.id.dynamic_component_view_position) instanceof Integer) {
			OptionData optionData = new OptionData();
			optionData.row = "" + view.getTag(R.id.dynamic_component_view_position);
			optionData.sectionHeight = "" + item.style.height();
			view.setOptionData(optionData);
		}
		if(item.content!=null && !StringUtil.isBlank(item.content.getString("targetUrl"))) {
			view.loadByUrl(item.content.getString("targetUrl"));
			// Removing targetUrl after loading means decorating the same item again, as on a
			// rebind, does not reload it.
			item.content.remove("targetUrl");
		}

	}

	@Override
	public CunWeexViewHolder createView(Context context) {
		return new CunWeexViewHolder(context);
	}

	@Override
	public Class<CunWeexViewHolder> getViewType() {
		return CunWeexViewHolder.class;
	}

	@Override
	public String getType() {
		return "weex";
	}

}
