/*
 * Turns a scanned or typed code string into an action for the activity it was built with.
 * handleResult first trims some product codes. If the launching intent set fetchCode, it returns
 * the code to the caller as an activity result. Otherwise it parses the code: on the server when a
 * configured pattern matches or the type reports discern type 255, and locally through parseResult
 * in every other case. Both paths end the same way: an interceptor consumes the string, a URL with
 * a scheme is routed with from=qrcode added, or a dialog shows the text. mDialog keeps at most one
 * dialog open at a time.
 */
package com.taobao.cun.service.qrcode.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.WeakReferenceApiCallback;
import com.taobao.cun.bundle.qrcode.DetailedScanResult;
import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;
import com.taobao.cun.network.NetworkManager;
import com.taobao.cun.service.qrcode.QrcodeInnerConstants;
import com.taobao.cun.service.qrcode.QrcodeInterceptManager;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.proxy.ParseCodeProxy;
import com.taobao.cun.service.qrcode.proxy.mtops.ParseCodeResponse;
import com.taobao.cun.service.qrcode.proxy.mtops.ParseCodeResponseData;
import com.taobao.cun.service.qrcode.util.QrCodeUtils;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.net.URI;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 处理二维码扫描结果的处理
 *
 */
public class QrCodeHandler {
	/**
	 * Scan screen; it gets setProcessScan(false) when an empty result is dropped and when either
	 * dialog button is pressed.
	 */
	private IQrCodeUI qrCodeUI;
	/**
	 * Action type passed to the server parse call and matched again in onSuccess to choose how the
	 * response is handled.
	 */
	private static final int MSG_PARSE_CODE = 0x01;

	/**
	 * Dialog kinds for showResultDialog; each one sets the right button's label and what that
	 * button does.
	 */
	private static final int TYPE_GOTO_OUTER_BROWSER = 1;// 外部浏览器
	private static final int TYPE_NO_NETWORK = 2;// 无网络
	private static final int TYPE_RESPONSE_TEXT = 3;// 普通文本
	private final String TAG="QrCodeHandler";
	private Activity activity;
	/**
	 * The dialog currently open, or null; while it is non-null, showResultDialog opens nothing
	 * new, until dismissDialog clears it.
	 */
	private Dialog mDialog=null;
	/**
	 * Set once from the launching intent; only the exact string "true" turns it on, and then every
	 * non-empty result goes back to the caller instead of being acted on.
	 */
	private boolean fetchCode;

	public QrCodeHandler(IQrCodeUI ui, Activity activity) {
		this.qrCodeUI = ui;
		this.activity = activity;
		init();
	}
	/**
	 * A missing intent or extra leaves fetchCode false.
	 */
	private void init(){
		Intent intent=activity.getIntent();
		if(intent!=null){
		fetchCode="true".equals(intent.getStringExtra("fetchCode"));
		}
	}

	/**
	 * Entry point for each code. The type may be null; the fetchCode path reports a null type as
	 * typed input.
	 */
	public void handleResult(final String resultString, MaType type) {
		if (TextUtils.isEmpty(resultString)) {
			qrCodeUI.setProcessScan(false);
			return;// 无效结果
		}

		String codeString = resultString;
		// 对商品二维码进行特殊处理
		if(type==MaType.PRODUCT && resultString.length()==13 && resultString.startsWith("00")){
			codeString=resultString.substring(1, resultString.length());
		}

		Logger.v(TAG, "scan result = " + codeString);
		if(fetchCode){
			Intent intent=new Intent();
			DetailedScanResult.Builder builder=new DetailedScanResult.Builder();
			// A null type gets fixed type strings and the source "input"; otherwise both type
			// strings come from the scanned type, with the source "scan".
			if(type==null){
				builder.setOriginalMaType("unknow").setBasicMaType("allcode").setSourceType("input");
			}else{
				builder.setOriginalMaType(QrCodeUtils.parseOriginalMaType(type)).setBasicMaType(QrCodeUtils.parseBasicMaType(type)).setSourceType("scan");
			}
			DetailedScanResult ex=builder.build();

			intent.putExtra("type", type);
			intent.putExtra("ex-type", ex);
			intent.putExtra("code", codeString);
			// 方便兼容旧的使用方法
			intent.putExtra("original-type-compat",ex.getOriginalMaType());
			intent.putExtra("basic-type-compat",ex.getBasicMaType());
			intent.putExtra("source-type-compat",ex.getSourceType());

			// Returning RESULT_OK with these extras ends the scan here, so no server or local
			// parsing happens.
			activity.setResult(Activity.RESULT_OK,intent);
			activity.finish();
			return;
		}
		// The regex comes from the config service, with a built-in default. matches() needs the
		// whole code to match, not just a part of it.
		String patternStr=BundlePlatform.getService(ConfigCenterService.class).getConfig("server_list_pattern", QrcodeInnerConstants.DEFAULT_SERVER_PATTERN);
		if(Pattern.compile(patternStr).matcher(codeString).matches() || (type!=null && type.getDiscernType()==255)){
			Logger.v(TAG, "parse by server");
			HashMap<String, Object> params=new HashMap<String, Object>();
			params.put("appId",QrcodeInnerConstants.APP_ID);
			params.put("code",codeString);
			String maType=QrcodeInnerConstants.parseMaType(type);
			params.put("codeType",maType);

			// The response arrives later in ParseCodeApiCallback, which reaches this handler
			// through getParent().
			ParseCodeProxy.parseCode(MSG_PARSE_CODE, new ParseCodeApiCallback(this), params);
		}else{
			// 本地解析
			Logger.v(TAG, "parse by local");
			parseResult(codeString);
		}

	}

	/**
	 * Also called with content returned by the server. Interceptors get the first chance, and the
	 * activity finishes when one of them claims the string.
	 */
	public void parseResult(String resultString) {
		if(handleIntercept(resultString)){
			activity.finish();
			return;
		}

		URI uri = null;
		try {
			// URI.create throws for characters that are illegal in a URI, such as spaces; uri then
			// stays null and the text dialog is shown.
			uri = URI.create(resultString);
		} catch (IllegalArgumentException e) {
			Logger.e("qrcode", "not a url,url = " + uri);
		}
		if (uri != null) {
			String scheme = uri.getScheme();
			// Only a URI with a non-blank scheme is routed. A string like "abc/def" parses but has
			// no scheme, so it is shown as text.
			if (scheme != null && scheme.trim().length() != 0) {
				routerWithParams(resultString);
			} else {
				showResultDialog(resultString, TYPE_RESPONSE_TEXT);// 非法字符串
			}
		} else {
			showResultDialog(resultString, TYPE_RESPONSE_TEXT);// 非法字符串
		}
	}

	/**
	 * Interceptors are asked in list order and the loop stops at the first one that returns true,
	 * so later ones never see that string; an empty list gives false.
	 */
	private boolean handleIntercept(String resultString){
		for(QrcodeResultIntercept interceptor:QrcodeInterceptManager.getQrcodeInterceptManager().getInterceptList()){
			if(interceptor.doIntercept(resultString)){
				return true;
			}
		}
		return false;
	}


	public void routerWithParams(String resultString) {// 二维码中带url,路由跳转
		Uri uri = Uri.parse(resultString);
		String toString = uri.buildUpon().appendQueryParameter("from", "qrcode")
				.build().toString();
		Logger.w(TAG,"uri = "+toString);
		BundlePlatform.router(activity, toString);
		activity.finish();
		return;
	}

	private void showResultDialog(final String codeString, final int type) {
		// A second call while a dialog is showing is ignored, so the first dialog keeps its text
		// and button.
		if (mDialog != null)
			return;

		String rightStr = null;
		switch (type) {
		case TYPE_GOTO_OUTER_BROWSER:
			rightStr = activity.getString(R.string.qr_dialog_goto);
			break;
		case TYPE_NO_NETWORK:
			rightStr = activity.getString(R.string.qr_dialog_setting);
			break;
		case TYPE_RESPONSE_TEXT:
			rightStr = activity.getString(R.string.qr_dialog_copy);
			break;
		}

		mDialog = UIHelper.showAliInfoDialog(activity, activity
				.getString(R.string.qr_dialog_title), codeString, activity
				.getString(R.string.qr_dialog_left),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The left button only resets the scan state, closes the dialog and
						// finishes the activity.
						qrCodeUI.setProcessScan(false);
						dismissDialog();
						activity.finish();
					}
				}, rightStr, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						qrCodeUI.setProcessScan(false);
						// The dialog is dismissed before the action runs, so mDialog is null
						// again; every branch then finishes the activity.
						dismissDialog();
						switch (type) {
						case TYPE_GOTO_OUTER_BROWSER:
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(codeString));
							activity.startActivity(intent);
							break;
						case TYPE_NO_NETWORK:
							intent = new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							activity.startActivity(intent);
							break;
						case TYPE_RESPONSE_TEXT:
							ClipboardManager bcpData = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							// Copies the code text shown as the dialog's message.
							bcpData.setText(codeString);
							UIHelper
									.showToastByType(
											activity,
											UIHelper.TOAST_TYPE_SUCCESS,
											activity.getString(R.string.qr_copy_success));
							break;
						}
						activity.finish();
					}
				});
	}

	/**
	 * Handles the server parse response and leads it to the same outcomes as local parsing.
	 */
	class ParseCodeApiCallback extends WeakReferenceApiCallback<QrCodeHandler> {

		public ParseCodeApiCallback(QrCodeHandler qrCodeHandler) {
			super(qrCodeHandler);
		}

		@Override
		public void onFailure(int actionType, ResponseMessage response) {
			// With no network, a dialog offers the wireless settings screen; any other failure
			// shows the server message in a toast and finishes the activity.
			if (NetworkManager.netType == NetworkManager.NETTYPE_NONETWORK) {// 无网络状态
				showResultDialog(activity
						.getString(R.string.qr_no_network_content),
						TYPE_NO_NETWORK);
			} else {
				UIHelper.showToastAsCenter(activity, response.genMessage());
				activity.finish();
			}
		}

		@Override
		public void onSuccess(int actionType, @NonNull Object dataObject,
				Object... arg2) {
			QrCodeHandler qrCodeHandler = getParent();
			// A null parent means the handler is gone, so an error toast is shown and the activity
			// is closed.
			if (qrCodeHandler == null) {
				UIHelper.showToastAsCenter(activity, "对不起,页面处理错误");
				activity.finish();
				return;
			}
			switch (actionType) {
			case MSG_PARSE_CODE:
				ParseCodeResponse response = (ParseCodeResponse) dataObject;
				ParseCodeResponseData codeData = response.data;

				Logger.v(
						TAG,String
								.format("codeUrl=%s,content=%s,type=%s",
										codeData.codeUri, codeData.content,
										codeData.type));

				// The server type picks the path. "route" and "internal" route codeUri; "external"
				// reruns local parsing on content, interceptors included; anything else, null too,
				// shows content as text.
				if ("route".equals(codeData.type) || "internal".equals(codeData.type)) {// 路由到相应页面

					routerWithParams(codeData.codeUri);
				} else if("external".equals(codeData.type)){
					qrCodeHandler.parseResult(codeData.content);
				} else {
					qrCodeHandler.showResultDialog(codeData.content,
							TYPE_RESPONSE_TEXT);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void prepare(int actionType, ApiExecutor executor) {
			new Thread(new Runnable(){

				@Override
				public void run() {
				}
			}).start();
		}

	}


	/**
	 * Does nothing when no dialog is open; clearing the field lets showResultDialog open a new
	 * dialog later.
	 */
	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
