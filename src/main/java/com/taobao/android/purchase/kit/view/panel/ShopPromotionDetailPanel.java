/*
 * Shows a ShopPromotionDetailComponent's options read-only in a list under the component's title.
 * The OK button is hidden and cancel is relabelled as close, and confirm() does nothing because
 * nothing is selected here.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.ShopPromotionDetailAdapter;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailComponent;

public class ShopPromotionDetailPanel extends PopupPanel<ShopPromotionDetailComponent> {

	public ShopPromotionDetailPanel(Activity activity) {
		super(activity);
	} 

	private ListView lv;

	@Override
	public View inflate() {
		View view = View.inflate(activity, R.layout.purchase_panel_shoppromotiondetail, null);
		lv = (ListView) view.findViewById(R.id.lv);
		return view;
	}

	@Override
	public void fillData(ShopPromotionDetailComponent data) {
		setTitle(data.getTitle());
		// Each fillData call creates a new adapter from the component's options.
		ShopPromotionDetailAdapter adapter = new ShopPromotionDetailAdapter(data.getOptions());
		lv.setAdapter(adapter);
	}

	@Override
	public void confirm() { }

	@Override
	protected void initTvOK() {
		((TextView)vContent.findViewById(R.id.tv_OK)).setVisibility(View.GONE);
	}
	
	@Override
	protected void initTvCancel() {
		// The base method attaches the dismiss listener; this only replaces the label.
		super.initTvCancel();
		((TextView)vContent.findViewById(R.id.tv_cancel)).setText(activity.getString(R.string.purchase_panel_close_btn_text));
	}

}
