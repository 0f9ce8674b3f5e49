/*
 * Renders the shop header of a refund entry: shop icon, shop name, status description and an
 * optional timeout line. bindData stores the entry's Fields object as the shop layout's tag.
 * onClick reads that tag back to open the entry's url, or the seller's shop when there is no url.
 * makeView marks the shop layout as not clickable.
 */
package com.taobao.refundorder.ui.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.order.pojo.refundorder.querylist.Fields;
import com.taobao.android.magic.MagicViewHolder;
import com.taobao.android.nav.Nav;
import com.taobao.cun.bundle.order.R;
import com.taobao.order.common.helper.OrderUtils;
import com.taobao.order.helper.ImageViewHelper;
import com.taobao.order.helper.NavigateHelper;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.refundorder.RefundOrderListActivity;
import com.taobao.refundorder.magic.RefundMagicData;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class RefundOrderShopHolder extends RefundOrderItemView implements View.OnClickListener, MagicViewHolder {
	private View mView;
	private View mShopLayoutView;
	private TextView mShopNameTv;
	private TextView mRefundStatusTv;
	private TUrlImageView mShopIconIv;
	private TextView mRefundDescTv;

	public RefundOrderShopHolder(RefundOrderListActivity act) {
		super(act);
	}

	@Override
	public View makeView() {
		mView = LayoutInflater.from(mAct).inflate(R.layout.refund_order_list_shop_item, null);
		mShopLayoutView = mView.findViewById(R.id.refund_shop_layout);
		// The shop layout starts out not clickable.
		mShopLayoutView.setClickable(false);
		mShopIconIv =  (TUrlImageView) mView.findViewById(R.id.im_refund_shop_icon);
		mShopIconIv.setFadeIn(true);
		mShopIconIv.setStrategyConfig(ImageViewHelper.getImageStrategyConfig(false));
		mShopNameTv = (TextView) mView.findViewById(R.id.tv_refund_shop_name);
		mRefundStatusTv = (TextView) mView.findViewById(R.id.tv_refund_status);
		mRefundDescTv = (TextView) mView.findViewById(R.id.tv_refund_time);
		return mView;
	}

	@Override
	public void bindData(RefundMagicData datas) {
		if (null == datas || null == datas.getViewModules()) {
			return;
		}
		Fields fields = datas.getViewModules().fields;
		if (fields == null) {
			return;
		}
		// The tag carries this entry's fields to onClick, so a tap acts on the entry that is
		// currently bound.
		mShopLayoutView.setTag(fields);
		String shopIcon = fields.shopIcon;
		if (!TextUtils.isEmpty(shopIcon)) {
			mShopIconIv.setImageUrl(OrderUtils.getOriPicLinker(shopIcon));
		} else {
			// When there is no icon URL, the built-in default shop drawable is shown instead.
			mShopIconIv.setImageDrawable(mAct.getResources().getDrawable(R.drawable.order_tb_icon_detail_shop));
		}
		mShopNameTv.setText(TextUtils.isEmpty(fields.shopName) ? "" : fields.shopName);
		mRefundStatusTv.setText(TextUtils.isEmpty(fields.statusDesc) ? "" : fields.statusDesc);
		// An empty timeout hides the line with GONE, so it takes no space; a timeout shows the
		// line again with the text.
		if (TextUtils.isEmpty(fields.timeout)) {
			mRefundDescTv.setVisibility(View.GONE);
		} else {
			mRefundDescTv.setVisibility(View.VISIBLE);
			mRefundDescTv.setText(fields.timeout);
		}
	}

	@Override
	public void onClick(View view) {
		// Only taps on the shop layout are handled; taps on any other view do nothing.
		if (view.getId() == R.id.refund_shop_layout) {
			OrderProfiler.onClick("shop");
			if (view.getTag() != null) {
				Fields item = (Fields) view.getTag();
				// A non-empty url takes precedence and is opened through Nav. Otherwise the shop
				// is opened by sellerId.
				if (!TextUtils.isEmpty(item.url)) {
					Nav.from(mAct).toUri(Uri.parse(item.url));
				} else {
					NavigateHelper.navigate2ShopBySellerId(mAct, item.sellerId);
				}
			}
		}
	}
}
