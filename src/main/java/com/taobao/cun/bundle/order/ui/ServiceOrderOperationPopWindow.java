/*
 * Builds a popup menu with one full-width button per order operation and shows it centred below or
 * above an anchor view. The constructor does all of the building, so the operation list is fixed
 * for each instance, and every button shares the caller's click listener. show picks the placement
 * from the anchor's position on screen each time it is called.
 */
package com.taobao.cun.bundle.order.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taobao.android.order.kit.model.OperateEvent;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.cun.bundle.order.R;

import java.util.ArrayList;

public class ServiceOrderOperationPopWindow {

	private Context mContext;
	private View mPopupView;
	private LinearLayout mPopLinearLayout;
	private PopupWindow mPopupWindow;

	private View.OnClickListener mOnClickListener;

	/**
	 * 100 dp in pixels, so density 3 gives 300. It sets both the popup width and the centring
	 * offset.
	 */
	private int contentWidth = (int)(Constants.screen_density*100);

	public ServiceOrderOperationPopWindow(Context context,
			ArrayList<OperateEvent> operations, View.OnClickListener onClickListener) {
		mContext = context;
		mOnClickListener = onClickListener;
		initByOrderList(operations);
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	@SuppressLint("InflateParams")
	private void initByOrderList(ArrayList<OperateEvent> operations) {
		mPopupView = LayoutInflater.from(mContext).inflate(R.layout.order_popupwindow, null);
		mPopLinearLayout = (LinearLayout) mPopupView.findViewById(R.id.popwindow_layout);
		for (int i = 0; i < operations.size(); i++) {
			OperateEvent event = operations.get(i);
			Button button = Tools.genButtonByOpEvent(mContext, event, 0, mOnClickListener);
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			button.setGravity(Gravity.CENTER);
			// Top and bottom padding differ for fractional densities: at 1.5 the top is (int)4.5 =
			// 4 and the bottom is 3*1 = 3.
			button.setPadding(0, (int) (Constants.screen_density * 3),0, 3* (int) Constants.screen_density);
			// Edits the button's existing params in place, so addView keeps them with the width
			// forced to fill the column.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			mPopLinearLayout.addView(button);
		}

		// The last argument makes the popup focusable, so back and key events go to it.
		mPopupWindow = new PopupWindow(mPopupView, contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background for outside touches to dismiss it on older platforms;
		// this one draws nothing.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
	}

	public void show(View parentView) {
		int[] location = new int[2];
		parentView.getLocationOnScreen(location);
		// location[1] is the anchor's top edge. With more than 120 dp below it (360 px at density
		// 3) the popup drops down; otherwise it opens upward.
		if(Constants.screen_height - location[1] > Constants.screen_density*120) {
			mPopLinearLayout.setBackgroundResource(R.drawable.order_more_down_bg);
			mPopLinearLayout.setPadding(12 * (int) (Constants.screen_density), 15 * (int) (Constants.screen_density), 12 * (int) (Constants.screen_density), 12 * (int) (Constants.screen_density));
			// Centres the popup horizontally: a 200 px anchor and a 300 px popup give (200-300)>>1
			// = -50.
			mPopupWindow.showAsDropDown(parentView, ((parentView.getWidth() - contentWidth) >> 1), 0);
		}else {
			mPopLinearLayout.setBackgroundResource(R.drawable.order_more_up_bg);
			mPopLinearLayout.setPadding(12 * (int)(Constants.screen_density), 12 * (int)(Constants.screen_density), 12 * (int)(Constants.screen_density), 15 * (int)(Constants.screen_density));
			// The popup has not been laid out yet, so it is measured at its fixed width to get its
			// height.
			mPopupView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Moves up by the popup height, the anchor height and a 10 dp gap, which places the
			// popup above the anchor.
			mPopupWindow.showAsDropDown(parentView, ((parentView.getWidth() - contentWidth) >> 1), -(int) (mPopupView.getMeasuredHeight() + parentView.getHeight()+(Constants.screen_density*10)));
		}
	}
}
