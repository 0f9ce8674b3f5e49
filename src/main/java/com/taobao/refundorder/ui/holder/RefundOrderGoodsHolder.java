/*
 * Builds and fills the product row of a refund list entry. makeView inflates the row layout and
 * caches the picture and the two text views. bindData later writes the item picture, SKU and title
 * from the entry's fields into them, so makeView must run first. A null entry, view module or
 * fields object leaves the row as it was.
 */
package com.taobao.refundorder.ui.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.order.pojo.refundorder.querylist.Fields;
import com.taobao.android.magic.MagicViewHolder;
import com.taobao.cun.bundle.order.R;
import com.taobao.order.common.helper.OrderUtils;
import com.taobao.order.helper.ImageViewHelper;
import com.taobao.refundorder.RefundOrderListActivity;
import com.taobao.refundorder.magic.RefundMagicData;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class RefundOrderGoodsHolder extends RefundOrderItemView implements MagicViewHolder {
	private View mView;
	private TUrlImageView mGoodIconIv;
	private TextView mGoodsSkuTv;
	private TextView mGoodsTitleTv;

	public RefundOrderGoodsHolder(RefundOrderListActivity activity) {
		super(activity);
	}

	@Override
	public View makeView() {
		mView = LayoutInflater.from(mAct).inflate(
				R.layout.refund_order_list_goods_item, null);
		mGoodIconIv = (TUrlImageView) mView
				.findViewById(R.id.imgv_refund_goodsimage);
		// The placeholder drawable is shown until the remote picture has loaded.
		mGoodIconIv.setPlaceHoldImageResId(R.drawable.order_default_goods_bg);
		mGoodIconIv.setFadeIn(true);
		mGoodIconIv.setStrategyConfig(ImageViewHelper.getImageStrategyConfig());
		mGoodsTitleTv = (TextView) mView.findViewById(R.id.tv_refund_title);
		mGoodsSkuTv = (TextView) mView.findViewById(R.id.tv_refund_sku);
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
		String itemPic = fields.itemPic;
		// The placeholder is set again on each bind, before the image URL changes.
		mGoodIconIv.setPlaceHoldImageResId(R.drawable.order_default_goods_bg);
		if (!TextUtils.isEmpty(itemPic)) {
			mGoodIconIv.setImageUrl(OrderUtils.getOriPicLinker(itemPic));
			mGoodIconIv.setSkipAutoSize(true);
		} else {
			// A null URL clears any picture from an earlier bind instead of leaving it in place.
			mGoodIconIv.setImageUrl(null);
		}
		// Null or empty values become "" so text from an earlier bind is overwritten.
		mGoodsSkuTv.setText(TextUtils.isEmpty(fields.itemSku) ? "" : fields.itemSku);
		mGoodsTitleTv.setText(TextUtils.isEmpty(fields.itemTitle) ? "" : fields.itemTitle);
	}
}
