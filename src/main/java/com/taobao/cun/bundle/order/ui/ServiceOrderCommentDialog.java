/*
 * Shows a bottom-anchored dialog where the user edits a remark for one order, then uploads it and
 * reports the result. show() builds new views and a new Dialog on every call, prefills the text
 * and stores the order id. Cancel, confirm and dismissal by outside touch or back each hand the
 * current text to ServiceOrderController.cacheComment. Confirm also calls sendComment, which keeps
 * the parameters, the text and a weak context in fields so the asynchronous onSuccess and
 * onFailure callbacks can trace the call, notify the controller and show a toast. isShowing and
 * dismiss rely on show having created mDialog first.
 */
package com.taobao.cun.bundle.order.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.order.kit.utils.Constants;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.cun.bundle.order.util.StorageUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ServiceOrderCommentDialog implements View.OnClickListener, ApiFailureCallback, ApiSuccessCallback {

	private View mPopupView;
	private Dialog mDialog;
	private EditText mInput;
	private TextView mInputRemain;

	private String mainTaobaoOrderId = "";
	private String comment = "";
	/**
	 * Pending upload, cancelled before a new one is sent.
	 */
	private ApiExecutor lastRequest;
	/**
	 * Held weakly so a pending request does not stop the context from being collected; it may be
	 * null or cleared by the time a callback runs.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Kept so both callbacks can log the exact request that was sent.
	 */
	private HashMap<String, Object> params;

	public void show(Context context, String mainTaobaoOrderId, String comment) {
		mPopupView = android.view.View.inflate(context, R.layout.serviceorder_comment, null);
		mPopupView.findViewById(R.id.serviceorder_comment_cancel).setOnClickListener(this);
		mPopupView.findViewById(R.id.serviceorder_comment_confirm).setOnClickListener(this);
		mInput = (EditText) mPopupView.findViewById(R.id.serviceorder_comment_input);
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from 100, so 30 characters shows 70. The first call comes from the
				// setText in show, which runs after mInputRemain is assigned below.
				mInputRemain.setText("剩余" + (100 - s.toString().length()) + "字");
			}
		});
		mInputRemain = (TextView) mPopupView.findViewById(R.id.serviceorder_comment_remain);

		mDialog = new Dialog(context);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(mPopupView);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Cancelling by outside touch or back caches the typed text just as the buttons
				// do.
				ServiceOrderController.getInstance().cacheComment(ServiceOrderCommentDialog.this.mainTaobaoOrderId,
						mInput.getText().toString());
			}
		});

		Window window = mDialog.getWindow();
		// A BitmapDrawable with no bitmap draws nothing, so only the inflated layout's own
		// background is visible.
		window.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 95% of the screen width, so 1080 px gives 1026. verticalMargin then lifts
		// it 2.5% of the screen height off the bottom edge.
		lp.width = (int) (Constants.screen_width * 0.95);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		lp.verticalMargin = 0.025f;
		window.setAttributes(lp);

		this.mainTaobaoOrderId = mainTaobaoOrderId;
		// This triggers the TextWatcher, so the counter is filled in before the dialog appears.
		mInput.setText(StringUtil.defaultIfBlank(comment));
		// Selects all of the prefilled text so that typing replaces it.
		mInput.setSelection(0, mInput.getText().toString().length());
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
		String input = mInput.getText().toString();
		// Cached before either branch, so both buttons keep the text.
		ServiceOrderController.getInstance().cacheComment(mainTaobaoOrderId, input);
		if (v.getId() == R.id.serviceorder_comment_cancel) {
			dismiss();
		} else if (v.getId() == R.id.serviceorder_comment_confirm) {
			// The button's context is held weakly for the toast shown after the upload returns.
			sendComment(v.getContext(), input);
			dismiss();
		}
	}

	private void sendComment(Context context, String input) {
		// Only one upload is kept; a quick second confirm cancels the first.
		if (lastRequest !=null){
			lastRequest.cancel();
		}
		contextRef = new WeakReference<Context>(context);
		comment = input;
		params = new HashMap<String, Object>();
		params.put("memo", StringUtil.defaultIfBlank(input));
		params.put("stationId", ServiceOrderController.getInstance().getStationId());
		params.put("mainTaobaoOrderId", StringUtil.defaultIfBlank(mainTaobaoOrderId));
		lastRequest = BundlePlatform.getService(ApiService.class).sendRequest("mtop.taobao.cuntao.serviceorder.writeMemo", "1.0",
				this, params, null);
	}

	@Override
	public void onFailure(int requestType, ResponseMessage message) {
		BundlePlatform.getService(TraceService.class).traceFail(
				"Page_CunOrderList",
				"Remark",
				StorageUtil.hashMap2JsonString(params),
				message.getRetCode(), message.getRetMsg());

		if (contextRef == null)
			return;
		UIHelper.showToast(contextRef.get(), R.drawable.toast_error, "备注上传失败");
	}

	@Override
	public void onSuccess(int requestType, @NonNull Object returnValue, Object... requestConfig) {
		BundlePlatform.getService(TraceService.class).traceSuccess(
				"Page_CunOrderList",
				"Remark",
				StorageUtil.hashMap2JsonString(params));

		// Uses the fields written by the most recent sendComment, not values captured for each
		// request.
		ServiceOrderController.getInstance().commentSuccess(mainTaobaoOrderId, comment);
		if (contextRef == null)
			return;
		Context context = contextRef.get();
		if (context == null)
			return;
		UIHelper.showToast(context, R.drawable.toast_success, "备注上传成功");
	}
}
