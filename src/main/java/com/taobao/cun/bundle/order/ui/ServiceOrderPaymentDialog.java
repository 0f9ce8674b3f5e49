/*
 * Shows a bottom-anchored dialog where the user enters an amount to pay on a service order. show
 * builds new views and a new Dialog on each call, prefills the order total and fills a tip with
 * the paid and remaining amounts from payInfo. On confirm, the text is checked against
 * payInfo.totalAmount. If it passes, the amount in cents goes with the stored hashcode to
 * ServiceOrderController.payServiceOrder; if not, a toast appears and the dialog stays open.
 * isShowing and dismiss rely on show having created mDialog first.
 */
package com.taobao.cun.bundle.order.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.cun.pos.trade.helper.Money;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.component.CunVillagerComponent;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.cun.ui.UIHelper;

public class ServiceOrderPaymentDialog implements View.OnClickListener {

	private View mPopupView;
	private Dialog mDialog;
	private EditText mInput;
	private TextView mInputTip;

	/**
	 * Identifies the order to the controller and is passed through unchanged.
	 */
	private int hashcode;
	private CunVillagerComponent.PayInfo payInfo;

	public void show(Context context, int hashcode, CunVillagerComponent.PayInfo payInfo) {
		this.payInfo = payInfo;
		mPopupView = android.view.View.inflate(context, R.layout.serviceorder_payment_input, null);
		mPopupView.findViewById(R.id.serviceorder_payment_cancel).setOnClickListener(this);
		mPopupView.findViewById(R.id.serviceorder_payment_confirm).setOnClickListener(this);
		mInput = (EditText) mPopupView.findViewById(R.id.serviceorder_payment_input);
		mInputTip = (TextView) mPopupView.findViewById(R.id.serviceorder_payment_tip);

		mDialog = new Dialog(context);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(mPopupView);

		Window window = mDialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (Constants.screen_width * 0.95);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		lp.verticalMargin = 0.025f;
		window.setAttributes(lp);

		this.hashcode = hashcode;
		String amount = CunVillagerComponent.getPrice(payInfo.totalAmount);
		mInput.setText(amount);
		// Places the cursor at the end of the prefilled amount.
		mInput.setSelection(amount.length());
		// The format arguments fill the tip string with the formatted paid and remaining amounts.
		mInputTip.setText(mInputTip.getResources().getString(R.string.serviceorder_payment_input_tip, 
				CunVillagerComponent.getPrice(payInfo.hasPayedAmount), 
				CunVillagerComponent.getPrice(payInfo.leftAmount)));
		mDialog.show();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.serviceorder_payment_cancel) {
			dismiss();
		} else if (v.getId() == R.id.serviceorder_payment_confirm) {
			String input = mInput.getText().toString();
			if (isInputValid(input)) {
				ServiceOrderController.getInstance().payServiceOrder(hashcode, parsePayAmount(input));
				dismiss();
			} else {
				// The dialog stays open so the user can correct the amount.
				UIHelper.showToastAsCenter(v.getContext(), "输入不合法");
			}
		}
	}

	/**
	 * Rejects input when its cents exceed totalAmount. If Money or parseLong throws, the
	 * input counts as invalid.
	 */
	private boolean isInputValid(String input) {
		try {
			Money money = new Money(input);
			// totalAmount is parsed as a whole number and compared directly with getCent. A
			// non-numeric totalAmount throws, which makes every input invalid.
			if (money.getCent() > Long.parseLong(payInfo.totalAmount)) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private String parsePayAmount(String input) {
		try {
			Money money = new Money(input);
			return "" + money.getCent();
		} catch (Exception e) {
		}
		// Null only if Money throws. onClick calls this only after isInputValid has built a Money
		// from the same text, so that path never passes null on.
		return null;
	}

}
