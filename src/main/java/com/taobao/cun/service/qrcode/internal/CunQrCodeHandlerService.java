/*
 * Takes a scanned or typed code and decides what to do with it. The result goes back to the
 * calling activity when the launching intent asks for it. Otherwise barcode types get a toast and
 * a resume-scanning message. Other codes are saved to history and then parsed either locally or by
 * a server request. The local parse and the server response both end in one of three outcomes:
 * routing to a page with from=qrcode, running a matching interceptor, or a one-at-a-time result
 * dialog. Almost every path finishes the activity passed to init, and onDestroy clears that
 * activity so late callbacks return early.
 */
package com.taobao.cun.service.qrcode.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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
import com.taobao.cun.service.qrcode.manager.CunQrcodeHistoryDataManager;
import com.taobao.cun.service.qrcode.message.ChangeQrcodeStatusMessage;
import com.taobao.cun.service.qrcode.proxy.ParseCodeProxy;
import com.taobao.cun.service.qrcode.proxy.mtops.ParseCodeResponse;
import com.taobao.cun.service.qrcode.proxy.mtops.ParseCodeResponseData;
import com.taobao.cun.service.qrcode.util.QrCodeUtils;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CunQrCodeHandlerService implements QrcodeHandlerService{

	private final String TAG     = "QrCodeHandler";

	public Activity      activity;

	public IQrCodeUI     qrCodeUI;

	/**
	 * These select the right-hand dialog button's label and its action in showResultDialog.
	 */
	private static final int TYPE_GOTO_OUTER_BROWSER = 1;
	private static final int TYPE_NO_NETWORK         = 2;
	private static final int TYPE_RESPONSE_TEXT      = 3;

	/**
	 * Set by init from the intent extra "fetchCode"; when true, handleResult returns the code to
	 * the caller instead of acting on it.
	 */
	private boolean fetchCode = false;

	/**
	 * Request code sent with the parse request; onSuccess acts only on responses carrying it.
	 */
	private static final int MSG_PARSE_CODE          = 1;

	/**
	 * Server-parse callback. Being an inner class, it reads the outer activity field directly, so
	 * the null checks stop it once onDestroy has run.
	 */
	class ParseCodeApiCallback extends WeakReferenceApiCallback<CunQrCodeHandlerService> {

		public ParseCodeApiCallback(CunQrCodeHandlerService context) {
			super(context);
		}

		@Override
		public void onFailure(int requestCode, ResponseMessage responseMessage) {
			if(activity == null){
    			return;
    		}
			// With no network, the user gets a dialog whose button opens wireless settings; any
			// other failure toasts the server message and closes the page.
			if(NetworkManager.netType == NetworkManager.NETTYPE_NONETWORK){
				showResultDialog(activity.getString(R.string.qr_no_network_content), TYPE_NO_NETWORK);
			} else {
				UIHelper.showToastAsCenter(activity, responseMessage.genMessage());
				activity.finish();
			}
		}

		@Override
		public void onSuccess(int requestCode, @NonNull Object data,
				Object... extern) {
			if (activity == null) {
				return;
			}
			CunQrCodeHandlerService handler = getParent();
			if(handler == null){
				UIHelper.showToastAsCenter(activity, "对不起,页面处理错误");
				activity.finish();
				return;
			}
			if (requestCode == MSG_PARSE_CODE) {
				ParseCodeResponse response = (ParseCodeResponse) data;
				final ParseCodeResponseData dataResult = response.data;
				Logger.v(TAG, String.format("codeUrl=%s,content=%s,type=%s",
						dataResult.codeUri, dataResult.content, dataResult.type));
				// "route" and "internal" jump to the returned codeUri; "external" sends the
				// content through the same local parse as unmatched codes; any other type just
				// shows the content as text.
				if ("route".equals(dataResult.type) || "internal".equals(dataResult.type)) {
					routerWithParams(dataResult.codeUri);
				} else if ("external".equals(dataResult.type)) {
					handler.parseResult(dataResult.content);
				} else {
					handler.showResultDialog(dataResult.content, TYPE_RESPONSE_TEXT);
				}
			}
		}

		@Override
		public void prepare(int requestCode, ApiExecutor apiExecutor) {
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();
		}
	}

	@Override
	public void init(IQrCodeUI qrCodeUI, Activity activity) {
		this.qrCodeUI = qrCodeUI;
		this.activity = activity;
		Intent intent = activity.getIntent();
		if(intent != null){
			String f = intent.getStringExtra("fetchCode");
			fetchCode = "true".equals(f);
		}
	}

	@Override
	public void onChangeScanType() {
	}

	@Override
	public void handleResult(String code, MaType type) {
		// An empty code re-enables scanning so the UI keeps decoding.
		if(TextUtils.isEmpty(code)){
			if(qrCodeUI != null){
				qrCodeUI.setProcessScan(false);
			}
			return;
		}
		// Drops one leading zero from a 13-digit product code starting "00", e.g. "0012345678905"
		// becomes "012345678905".
		if(type == MaType.PRODUCT && code.length() == 13 && code.startsWith("00")){
			code = code.substring(1 ,code.length());
		}
		if(fetchCode){
			//返回条形码跳转页面
			justResultScanCode(code,type);
		}else {
			// These types count as barcodes and are never parsed as links.
			if(MaType.EXPRESS == type || MaType.PRODUCT == type || MaType.MEDICINE == type){
				//input code
				onInputBarcode(code);
			}else{
				//save result
				CunQrcodeHistoryDataManager.getInstance().saveQrcode(code);
				ConfigCenterService bundleService = BundlePlatform.getService(ConfigCenterService.class);
				String patternStr = bundleService.getConfig("server_list_pattern", QrcodeInnerConstants.DEFAULT_SERVER_PATTERN);
				Pattern patten2 = Pattern.compile(patternStr);
				Matcher m = patten2.matcher(code);
				// Server parsing is used when the configured pattern matches the whole code or the
				// type's discern type is 255; otherwise the code is parsed locally.
				if(!m.matches() && (!(type != null && type.getDiscernType() == 255))  ){
					Logger.v(TAG, "parse by local");
					parseResult(code);
				} else {
					Logger.v(TAG, "parse by server");
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("appId", QrcodeInnerConstants.APP_ID);
					map.put("code", code);
					map.put("codeType", QrcodeInnerConstants.parseMaType(type));
					ParseCodeProxy.parseCode(MSG_PARSE_CODE, new ParseCodeApiCallback(this),map);
				}
			}
		}
	}

	@Override
	public void onOrientationChanged(boolean isLandScreen) {
	}

	@Override
	public void onDestroy() {
		if(activity != null){
			activity = null;
		}
		if(qrCodeUI != null){
			qrCodeUI = null;
		}
	}

	public void parseResult(String codeString) {
		if (activity == null) {
			return;
		}
		if(handleIntercept(codeString)){
			activity.finish();
			return;
		}
		URI codeUri = null;
		try {
			codeUri = URI.create(codeString);
		} catch (IllegalArgumentException e) {
			Logger.e("qrcode", "not a url,url = " + codeString);
		}
		if (codeUri != null) {
			String scheme = codeUri.getScheme();
			if (scheme == null || scheme.trim().length() == 0) {
				showResultDialog(codeString, TYPE_RESPONSE_TEXT);
			} else {
				routerWithParams(codeString);
			}
		} else {
			showResultDialog(codeString, TYPE_RESPONSE_TEXT);
		}
	}
	
	/**
	 * Stops at the first interceptor that returns true; later interceptors are not consulted.
	 */
	private boolean handleIntercept(String codeString){
		for(QrcodeResultIntercept qrcodeResultIntercept : QrcodeInterceptManager.getQrcodeInterceptManager().getInterceptList()){
			if(qrcodeResultIntercept.doIntercept(codeString)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 跳转原生页面
	 */
	public void routerWithParams(String url) {
		if (activity == null) {
			return;
		}
		Uri routerUrl = Uri.parse(url).buildUpon().appendQueryParameter("from", "qrcode").build();
		String uri = routerUrl.toString();
		Logger.w(TAG, "uri = " + uri);
		BundlePlatform.router(activity, uri);
		activity.finish();
	}

	/**
	 * 条形码处理
	 */
	@Override
	public void onInputBarcode(String barcode) {
		if (activity == null) {
			return;
		}
		Toast.makeText(activity, "条形码内容：" + barcode, Toast.LENGTH_SHORT).show();
		// After 500 ms, posts a status message with true on the main looper; the activity stays
		// open.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				BundlePlatform.postMessage(new ChangeQrcodeStatusMessage(true));
			}
		}, 500);
	}

	/**
	 * Non-null while a result dialog is showing, and it blocks any second dialog until
	 * dismissDialog clears it.
	 */
	private Dialog mDialog = null;

	private void showResultDialog(final String codeString, final int type) {
		if (activity == null) {
			return;
		}
		if (mDialog != null) {
			return;
		}
		// An unlisted type leaves the right-hand button label null.
		String buttomString = null;
		switch (type) {
		case TYPE_GOTO_OUTER_BROWSER:
			buttomString = activity.getString(R.string.qr_dialog_goto);
			break;
		case TYPE_NO_NETWORK:
			buttomString = activity.getString(R.string.qr_dialog_setting);
			break;
		case TYPE_RESPONSE_TEXT:
			buttomString = activity.getString(R.string.qr_dialog_copy);
			break;
		default:
			break;
		}
		mDialog = UIHelper.showAliInfoDialog(activity, activity.getString(R.string.qr_dialog_title), codeString,
				activity.getString(R.string.qr_dialog_left), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 继续扫码
						if(qrCodeUI != null){
							qrCodeUI.setProcessScan(false);
						}
						dismissDialog();
						activity.finish();
					}
				}, buttomString, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(qrCodeUI != null){
							qrCodeUI.setProcessScan(false);
						}
						dismissDialog();
						if (type == TYPE_GOTO_OUTER_BROWSER) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(codeString));
							activity.startActivity(intent);
						} else if (type == TYPE_NO_NETWORK) {
							Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							activity.startActivity(intent);
						} else if (type == TYPE_RESPONSE_TEXT) {
							// Copies the code to the clipboard and confirms with a success toast
							// before the activity finishes.
							ClipboardManager cmb = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(codeString);
							UIHelper.showToastByType(activity, UIHelper.TOAST_TYPE_SUCCESS, activity
									.getString(R.string.qr_copy_success));
						}
						activity.finish();
					}
				});
	}

	/**
	 * Resetting mDialog to null is what lets showResultDialog display a later dialog.
	 */
	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 当前屏幕是否是横屏
	 */
	public boolean isLandScreen() {
		if (activity == null) {
			return false;
		}
		// Only landscape returns true; portrait and any other orientation value return false.
		int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			return true;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			return false;
		}
		return false;
	}

	/**
	 * Bound to the main looper, so the delayed task in onInputBarcode runs on the UI thread
	 * whatever thread posted it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	@Override
	public void justResultScanCode(String code,MaType type) {
		if (activity == null) {
			return;
		}
		Intent intent = activity.getIntent();
		DetailedScanResult.Builder builder = new DetailedScanResult.Builder();
		// A null type is treated as manual input, typed "unknow"/"allcode"; a real type is mapped
		// through QrCodeUtils and marked as a scan.
		if(type == null){
			builder.setOriginalMaType("unknow").setBasicMaType("allcode").setSourceType("input");
		}else{
			builder.setOriginalMaType(QrCodeUtils.parseOriginalMaType(type)).setBasicMaType(QrCodeUtils.parseBasicMaType(type)).setSourceType("scan");
		}
		DetailedScanResult detailResult = builder.build();
		// The result is written into the activity's own launching intent, with the type also
		// copied into plain string extras beside the DetailedScanResult.
		intent.putExtra("type", type);
		intent.putExtra("ex-type", detailResult);
		intent.putExtra("code", code);
		intent.putExtra("original-type-compat", detailResult.getOriginalMaType());
		intent.putExtra("basic-type-compat", detailResult.getBasicMaType());
		intent.putExtra("source-type-compat", detailResult.getSourceType());
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
