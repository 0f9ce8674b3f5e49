/*
 * Floating tips holder that shows the component's text in its container, hiding the container when
 * there is no component or its status is HIDDEN.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.tao.purchase.core.R;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;

public class FloatTipsViewHolder extends FixedViewHolder {
	public FloatTipsViewHolder(Context ctx) {
		super(ctx);
	}

	@Override
	protected View inflateContentView() {
		return  View.inflate(context, R.layout.purchase_float_tips, parent);
	}

	@Override
	public void bindData() {
		Component component = this.component;
		if(component == null){
			// GONE rather than INVISIBLE, so surrounding views take over the space.
			parent.setVisibility(View.GONE);
			return;
		}
		FloatTipsComponent floatTipsComponent = (FloatTipsComponent)this.component;
		// Visibility is reset first so that an earlier GONE from a null component does not
		// persist; the status check below has the final say.
		parent.setVisibility(View.VISIBLE);
		TextView textView = (TextView)parent.findViewById(R.id.tv_float_tips_content);
		textView.setText(floatTipsComponent.getContent());
		ComponentStatus flotTipsStatus = floatTipsComponent.getStatus();
		parent.setVisibility(flotTipsStatus == ComponentStatus.HIDDEN ? View.GONE : View.VISIBLE);
	}
}
