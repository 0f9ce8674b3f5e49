/*
 * Feeds a list view with coupon options, one row per CouponOption, each built from the
 * purchase_panel_coupon_item layout. Rows are recycled through the convertView and ViewHolder tag
 * pattern. Each bind fills the icon, three text fields and the divider from the option at that
 * position. A null option list counts as empty.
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
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponOption;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

  private List<CouponOption> options;

  public CouponAdapter(List<CouponOption> options) {
    this.options = options;
  }

  @Override
  public int getCount() {
    if (options != null) {
      return options.size();
    } else {
      return 0;
    }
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
    CouponOption option = (CouponOption) getItem(position);

    ViewHolder holder;
    // Inflates with the parent so the row gets proper layout params, but with attachToRoot false.
    // The found views are cached in a ViewHolder tag so that recycled rows skip findViewById.
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.purchase_panel_coupon_item, parent, false);
      holder = new ViewHolder();
      holder.ivIcon = (AliImageView) convertView.findViewById(R.id.iv_icon);
      holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
      holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
      holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
      holder.vDivider = convertView.findViewById(R.id.v_divider);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The icon is shown and loaded only for a non-empty URL; otherwise GONE removes its space from
    // the row.
    if (!TextUtils.isEmpty(option.getIcon())) {
      holder.ivIcon.setVisibility(View.VISIBLE);
      ImageLoaderWrapper.loadImage(option.getIcon(), holder.ivIcon);
    } else {
      holder.ivIcon.setVisibility(View.GONE);
    }

    // The store name goes to the title, the option's type to the value field, and its value to the
    // description.
    holder.tvTitle.setText(option.getStoreName());
    holder.tvValue.setText(option.getType());
    holder.tvDesc.setText(option.getValue());

    // The last row hides its divider. With three options, position 2 gets INVISIBLE, which keeps
    // its height, while positions 0 and 1 show it. Both branches set the visibility because a
    // recycled row may carry the other state.
    if (position == options.size() - 1) {
      holder.vDivider.setVisibility(View.INVISIBLE);
    } else {
      holder.vDivider.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  class ViewHolder {
    AliImageView ivIcon;
    TextView tvTitle;
    TextView tvValue;
    TextView tvDesc;
    View vDivider;
  }
}
