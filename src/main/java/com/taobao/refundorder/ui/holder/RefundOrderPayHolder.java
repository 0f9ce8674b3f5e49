/*
 * Shows the refund amount and the paid trade amount for a refund entry. makeView inflates the row
 * and caches its two text views, and bindData writes refundFee and tradeFee into them.
 */
package com.taobao.refundorder.ui.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.order.pojo.refundorder.querylist.Fields;
import com.taobao.android.magic.MagicViewHolder;
import com.taobao.cun.bundle.order.R;
import com.taobao.refundorder.RefundOrderListActivity;
import com.taobao.refundorder.magic.RefundMagicData;

public class RefundOrderPayHolder extends RefundOrderItemView implements MagicViewHolder {
	private TextView mRefundTotalFeeTv;
	private TextView mTradeFeeTv;

	public RefundOrderPayHolder(RefundOrderListActivity act) {
		super(act);
	}

	@Override
	public View makeView() {
		View view = LayoutInflater.from(mAct).inflate(R.layout.refund_order_list_pay_item, null);
		mRefundTotalFeeTv = (TextView) view.findViewById(R.id.tv_refund_total_fee);
		mTradeFeeTv = (TextView) view.findViewById(R.id.tv_pay_all_fee);
		return view;
	}

	@Override
	public void bindData(RefundMagicData datas) {
		// A null entry, view module or fields object returns early and keeps the text from the
		// previous bind.
		if (null == datas || null == datas.getViewModules()) {
			return;
		}
		Fields fields = datas.getViewModules().fields;
		if (fields == null) {
			return;
		}
		// The fee strings are shown as received, with no formatting. A null or empty value shows
		// "".
		mRefundTotalFeeTv.setText(TextUtils.isEmpty(fields.refundFee) ? "" : fields.refundFee);
		mTradeFeeTv.setText(TextUtils.isEmpty(fields.tradeFee) ? "" : fields.tradeFee);
	}
}
