/*
 * Builds a confirm dialog once, in the constructor, and shows it on demand.
 * createAlertDialogBuilder sets the title, the message and an optional cancel button, createDialog
 * adds the positive button that reports true to the listener, and show displays the dialog only if
 * it was built.
 */
package com.taobao.order.common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

/**
 * 确认提示框
 * 
 */
public class AlterDialog {

	private AlertDialog mDialog;

	/**
	 * 构造方法
	 * 
	 * @param act
	 * @param listener
	 * @param title
	 * @param content
	 * @param negtive
	 * @param positive
	 */
	public AlterDialog(final Activity act,
			final IAlterResultListener listener, String title, String content,
			String negtive, String positive) {
		createDialog(act, listener, title, content, negtive, positive);
	}

	/**
	 * 提示弹出框
	 */
	private void createDialog(final Activity act,
			final IAlterResultListener listener, String title, String content,
			String negtive, String positive) {
		// With no activity or empty content no dialog is built, so mDialog stays null and later
		// show calls do nothing.
		if (act == null || TextUtils.isEmpty(content))
			return;
		mDialog = createAlertDialogBuilder(title, content, negtive, act)
				.setPositiveButton(
						TextUtils.isEmpty(positive) ? "确定" : positive,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only a positive click reaches the listener; the cancel button
								// and the back key close the dialog without calling it.
								dialog.dismiss();
								listener.onResult(true);
							}

						}).create();
	}

	/**
	 * 显示提示框
	 */
	public void show(View anchorView) {
		if (mDialog != null)
			mDialog.show();
	}

	/**
	 * 弹框，确认/取消
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static AlertDialog.Builder createAlertDialogBuilder(
			String title, String message, String cancle, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		if (!TextUtils.isEmpty(message))
			builder.setMessage(message);
		builder.setCancelable(true);
		// The cancel button gets a null listener, so tapping it just dismisses the dialog.
		if (!TextUtils.isEmpty(cancle))
			builder.setNegativeButton(cancle, null);

		return builder;
	}

}
