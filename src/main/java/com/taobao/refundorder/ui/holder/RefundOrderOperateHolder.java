/*
 * Renders up to three action buttons for a refund entry and runs the one tapped. makeView inflates
 * the button container and records the screen density. bindData rebuilds the buttons from
 * buttonList on every call, tagging each with its ApiOperateData. onClick passes that data to a
 * RefundOperateHelper, created on the first click. On a successful response whose status is set
 * and not NONE, it asks the activity to refresh the entry. The entry's position comes from an
 * Integer tag on the root view, keyed by the button layout id.
 */
package com.taobao.refundorder.ui.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.order.pojo.refundorder.operate.RefundOperateData;
import com.order.pojo.refundorder.querylist.ApiOperateData;
import com.order.share.RequestRemoteListener;
import com.taobao.android.magic.MagicViewHolder;
import com.taobao.cun.bundle.order.R;
import com.taobao.refundorder.RefundOrderListActivity;
import com.taobao.refundorder.magic.RefundMagicData;
import com.taobao.refundorder.utils.RefundOperateHelper;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class RefundOrderOperateHolder extends RefundOrderItemView implements View.OnClickListener, MagicViewHolder {
	private View mView;
	private RelativeLayout mButtonRl;
	/**
	 * This converts dp values to pixels for margins and padding. At density 2.0 the 10dp margin
	 * becomes 20px, and the 8dp/4dp padding becomes 16px/8px.
	 */
	private float screen_density;
	private RefundOperateHelper mOperateHelper;

	public RefundOrderOperateHolder(RefundOrderListActivity act) {
		super(act);
	}

	@Override
	public View makeView() {
		mView = LayoutInflater.from(mAct).inflate(R.layout.refund_order_list_operate_item, null);
		mButtonRl = (RelativeLayout) mView.findViewById(R.id.refund_order_list_button_layout);
		screen_density = mAct.getResources().getDisplayMetrics().density;
		return mView;
	}

	@Override
	public void bindData(RefundMagicData datas) {
		// Buttons from the previous bind are removed first, before the null checks, so even a bind
		// that returns early leaves no stale buttons.
		mButtonRl.removeAllViews();
		if (null == datas || null == datas.getViewModules()) {
			return;
		}
		List<ApiOperateData> data = datas.getViewModules().buttonList;
		// With no buttons the container is GONE and takes no space; otherwise it is shown again.
		if (data == null || data.size() == 0) {
			mButtonRl.setVisibility(View.GONE);
			return;
		} else {
			mButtonRl.setVisibility(View.VISIBLE);
		}
		// At most the first three entries are used; with five entries only indices 0 to 2 are
		// read.
		for (int i = 0; i < data.size() && i < 3; i++) {
			ApiOperateData item = data.get(i);
			if (item == null || TextUtils.isEmpty(item.name)) {
				continue;
			}
			Button button = (Button) LayoutInflater.from(mAct).inflate(R.layout.refund_order_list_item_button, null);
			button.setFocusable(false);
			button.setText(item.name);
			button.setOnClickListener(this);
			button.setTag(item);
			// The button at index i gets id i + 1, which lets the next button anchor to it. For
			// example, button 2 has id 3 and sits left of id 2, which is button 1.
			button.setId(i + 1);
			// A gray button keeps the layout's default background and only changes text colour;
			// any other value gets the red background with white text.
			if ("gray".equals(item.bgColor)) {
				button.setTextColor(mAct.getResources().getColor(R.color.B_E));
			} else {
				button.setBackgroundResource(R.drawable.refund_order_red_btn_bg);
				button.setTextColor(mAct.getResources().getColor(R.color.white));
			}
			if ("findSimilar".equals(item.code)) {
				// INVISIBLE keeps the button's space, so buttons after it still anchor left of it.
				button.setVisibility(View.INVISIBLE);
			}

			// buttons are laid out from the right, each one left of the previous button
			int height = mAct.getResources().getDimensionPixelSize(R.dimen.operate_btn_height);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, height);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The first button is pinned to the parent's right edge. Each later button sits left
			// of its predecessor with a 10dp gap.
			if (i == 0) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				layoutParams.addRule(RelativeLayout.LEFT_OF, i);
				layoutParams.rightMargin = (int) (screen_density * 10);
			}
			button.setLayoutParams(layoutParams);
			button.setPadding((int) (screen_density * 8), (int) (screen_density * 4), (int) (screen_density * 8),
					(int) (screen_density * 4));
			mButtonRl.addView(button);
		}
	}

	@Override
	public void onClick(View view) {
		// Only views tagged in bindData with an ApiOperateData start an operation.
		if (view.getTag() != null && view.getTag() instanceof ApiOperateData) {
			ApiOperateData data = (ApiOperateData) view.getTag();
			if (mOperateHelper == null) {
				mOperateHelper = new RefundOperateHelper(mAct);
			}
			mOperateHelper.operateExecute(data, new RequestRemoteListener() {

				@Override
				public void onSuccess(int command, MtopResponse response, BaseOutDo baseOutDo, Object requestContext,
						int flag) {
					if (baseOutDo != null && baseOutDo.getData() != null) {
						if (baseOutDo.getData() instanceof RefundOperateData) {
							RefundOperateData refundOperateData = (RefundOperateData) baseOutDo.getData();
							if (TextUtils.isEmpty(refundOperateData.status)) {
								return;
							}
							// A NONE status means the operation needs no UI update.
							if (RefundOperateHelper.UpdateUiType.NONE.getValue().equals(refundOperateData.status)) {
								return;
							} else {
								// The row's position is read from the root view's tag under the
								// button layout id, and it must hold an Integer.
								int position = (Integer) mView.getTag(R.id.refund_order_list_button_layout);
								if (refundOperateData.module == null) {
									return;
								}
								mAct.notifyDataSetChanged(refundOperateData.module, position, refundOperateData.status);
							}
						}
					}
				}

				// Errors are ignored and leave the row unchanged.
				@Override
				public void onError(int command, MtopResponse response, Object requestContext, int flag) {
				}
			}, null);
		}
	}
}
