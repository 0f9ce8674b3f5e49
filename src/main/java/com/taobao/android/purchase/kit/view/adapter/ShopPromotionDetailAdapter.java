/*
 * Shows one row for each shop promotion entry: an optional icon, a description and the discount
 * value, with a divider under every row except the last. getView builds a view holder the first
 * time a row is inflated and reuses it when the row is recycled.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailOption;

import java.util.List;

/**
 * 店铺优惠明细列表的adapter
 */
public class ShopPromotionDetailAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports an empty list.
	 */
	private List<ShopPromotionDetailOption> options;//参与优惠的商家列表以及对应的优惠price


	public ShopPromotionDetailAdapter(List<ShopPromotionDetailOption> options) {
		super();
		this.options = options;
	}

	@Override
	public int getCount() {
		return options != null ? options.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ShopPromotionDetailOption option = (ShopPromotionDetailOption) getItem(position);

		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			// Inflating with the parent but without attaching keeps the layout params from the
			// layout's root, which the icon sizing below reads.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_panel_shoppromotiondetail_item, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (AliImageView) view.findViewById(R.id.iv_icon);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			holder.tvValue = (TextView) view.findViewById(R.id.tv_value);
			holder.vDivider = view.findViewById(R.id.v_divider);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (!TextUtils.isEmpty(option.getIcon())) {
			holder.ivIcon.setVisibility(View.VISIBLE);
			// The image is requested at the icon's size from its layout params, so the loader can
			// scale the image to that size.
			int width = holder.ivIcon.getLayoutParams().width;
			int height = holder.ivIcon.getLayoutParams().height;
			ImageLoaderWrapper.loadImage(option.getIcon(), width, height, holder.ivIcon);
		} else {
			// Rows without an icon collapse the image view, so the title moves into its place.
			holder.ivIcon.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(option.getDesc());
		holder.tvValue.setText(option.getValue());

		// The last row keeps the divider's space but hides it.
		holder.vDivider.setVisibility(position == options.size() - 1 ? View.INVISIBLE : View.VISIBLE);

		return view;
	}
	

	class ViewHolder {
		AliImageView ivIcon;//参与优惠的商家icon
		TextView tvTitle;//优惠描述
		TextView tvValue;//对应的优惠
		View vDivider;//每个view的底部线
	}
}
