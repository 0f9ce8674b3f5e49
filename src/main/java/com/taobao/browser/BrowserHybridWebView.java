/*
 * Extends the hybrid web view with link screening, back-key routing, full-screen video and file
 * upload. Events reach the host through two channels: the Handler given to setOutHandler and the
 * UrlFilter given to setFilter. loadUrl checks each http(s) URL: untrusted links get a
 * confirmation dialog, and trusted .apk links go to the system. back() tries, in order, a
 * page-side intercept hook, the full-screen view, the web history and finally the filter.
 * setFilter installs the client whose resource control setWebviewMode toggles, so it must be
 * called first for that toggle to have any effect.
 */
package com.taobao.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVContextUtil;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVSchemeInterceptService;
import android.taobao.windvane.webview.WVSchemeIntercepterInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taobao.browser.jsbridge.bean.TitleBean;
import com.taobao.browser.urlFilter.UrlFilter;
import com.taobao.browser.utils.TBBrowserConstants;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.h5container.R;
import com.taobao.cun.jsbridge.HybridCallBack;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.tao.util.TaoHelper;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.HashMap;

/**
 * 浏览器Webview，处理Title以及链接跳转，外链处理
 */
public class BrowserHybridWebView extends WVUCWebView{
	private static final String TAG = "BrowserHybridWebView";
	/**
	 * Set only by setFilter, which also installs a CommonWebViewClient built from it. While null,
	 * the back-fallback and progress messages are silently not sent.
	 */
	protected UrlFilter filter;
	/**
	 * Non-null only while a FrameLayout-or-other custom view handed over by the chrome client is
	 * being shown. showCustomeView checks it to decide between showing and hiding.
	 */
	private View customedView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Receives title (1104), file chooser (1106/1107) and dialog-cancel (1105) messages. The file
	 * chooser paths use it without a null check, so it must be set before a page can request an
	 * upload.
	 */
	private Handler mOutHandler;
	/**
	 * One-shot guard so the 1103 progress message is not sent on every progress callback at or
	 * above 70.
	 */
	private boolean isProgessLoaded;

	//webview模式，-1表示未设置
	private int webviewMode = -1;

	//返回拦截，在返回按钮和backKey时会触发js时间给前端，让前端判断是否需要使用H5的返回
	private boolean backIntercept = false;

	public BrowserHybridWebView(Context context) {
		super(context);
		init();
	}

	public BrowserHybridWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public BrowserHybridWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setOutHandler(Handler outHandler) {
		mOutHandler = outHandler;
	}

	public Handler getOutHandler() {
		return mOutHandler;
	}

	public WVUCWebViewClient getWebViewClient(){
		return webViewClient;
	}
	
	@SuppressLint("NewApi")
	private void init() {
		// The bridge delegate object is exposed to page scripts only when the delegate reports it
		// can hook.
		if (WVBridgeEngineDelegate.canHook()) {
			addJavascriptInterface(
					new WVBridgeEngineDelegate(this),
					"__windvane__");
        }
		//调试模式开启
		if(CunAppContext.isDebugMode() && Build.VERSION.SDK_INT >= 19){
			// Lets a desktop debugger inspect the page contents, limited to debug builds on API 19
			// and up.
			WebView.setWebContentsDebuggingEnabled(true);
		}

		WebSettings ws = getSettings();
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		if (android.os.Build.VERSION.SDK_INT < 18) {
			// Password saving is turned off only below API 18; later levels skip the call.
			ws.setSavePassword(false);
		}
		int screenWidth = UIHelper.getScreenWidth(context);
		int screenHeight = UIHelper.getScreenHeight(context);
		// Appends the screen size to the user agent. For example, a 1080 by 1920 screen adds "
		// 1080X1920" after the existing agent string.
		String ua =" " + String.format("%dX%d", screenWidth, screenHeight);
		ws.setUserAgentString(ws.getUserAgentString() + ua);
		ws.setNeedInitialFocus(true);

		setVerticalScrollbarOverlay(true);

		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setWebChromeClient(new BrowserWebChromeClient());
		//windvane开关注入支持
		switchJsPatch("js_patch");
		if(getUCExtension() != null){
			ws.setHighPriWpkBid("<WPK_BID>");
		}
	}


	public void setWebviewMode(String url) {
		// Applies mode 0 only when it is not already current. The -1 "unset" value therefore also
		// triggers it on the first call.
		if (webviewMode != 0) {
			setWebviewMode(0, url);
			if (TaoLog.getLogStatus()) {
				TaoLog.d(TAG, "set webview mode 0 url: " + url);
			}
		}
	}
	
	private void setWebviewMode(int mode, String url) {
		// Every call first restores the defaults (bridge enabled, resource control off, downloads
		// on). Only then does it apply the mode's own changes, so modes never accumulate.
		webviewMode = mode;

		WVJsBridge.getInstance().setEnabled(true);
		switchResourceControl(false);
		this.setSupportDownload(true);

		switch (mode) {
		case 2:
			// Mode 2 turns the JS bridge off for the whole bridge instance, not just this view.
			WVJsBridge.getInstance().setEnabled(false);
			switchJsPatch("isv_js_patch");
			this.setSupportDownload(false);
			this.setSupportDownload(true);
			break;
		case 1:
			switchResourceControl(true);
			switchJsPatch("js_patch");
			break;
		// Mode 0 has no break, so it falls through to the default branch and also switches the
		// js_patch patch.
		case 0:
			Logger.d("setWebviewMode"," WEBVIEW_GLOBAL模式，JsBridge开放");
			WVJsBridge.getInstance().setEnabled(true);
		default:
			switchJsPatch("js_patch");
			break;
		}
	}

	public int getWebviewMode() {
		return webviewMode;
	}

	private void switchResourceControl(boolean SrcControl) {
		// Resource control exists only on CommonWebViewClient. With any other client, or before
		// setFilter, the switch is silently ignored.
		CommonWebViewClient webViewClient = null;
		if (this.webViewClient instanceof CommonWebViewClient) {
			webViewClient = (CommonWebViewClient) this.webViewClient;
		}
		
		if (webViewClient != null) {
			webViewClient.setResourceControl(SrcControl);
		}
	}
	
	/**
	 * 是否可以返回到上个页面
	 * @return boolean
	 */
	@Override
	public boolean canGoBack() {
		// Reports true while interception or full screen is active, even with empty history. This
		// makes the host call back(), where those cases are handled.
		return backIntercept || isFullScreen || super.canGoBack();
	}

	/**
	 * 回退到上个页面，先尝试WebView内部回退，失败时通知上层处理
	 */
	@Override
	public boolean back() {
		// 如果有拦截就朝前端发送一个事件，由前端判断是否要自己处理
		if(backIntercept){
			// Calls the page hook through superLoadUrl so the javascript: URL skips the screening
			// in loadUrl. The hook runs only if the page defined it.
			this.superLoadUrl("javascript:if(typeof(_nativeWebViewWillDisappear)!='undefined'){_nativeWebViewWillDisappear('backIntercept');}");
			this.fireEvent("CUNNavi.Event.disappearIntercept");
		}
		else if(isFullScreen){
			hideCustomView();
		}
		else if(!nativeBack()) {
			Message message=Message.obtain();
			message.what=1102;
			if(filter!=null){
				filter.notifyParent(message);
			}
		}
		return true;
	}
	/**
	 * Loads directly through the parent with an empty header map, bypassing the checks in loadUrl.
	 * Blank or null URLs are ignored.
	 */
	public void superLoadUrl(String url){
		if(StringUtil.isNotBlank(url)){
			super.loadUrl(url,new HashMap());
		}
	}
	
	public void setBackIntercept(boolean backIntercept) {
		this.backIntercept = backIntercept;
	}
	/**
	 * 打开浏览器保存表单数据
	 */
	public void setSafeFormatData(boolean isOpen){
		getSettings().setSaveFormData(isOpen);
	}
	
	
	/**
	 * 在Webview内部回退栈进行回退
	 */
	private boolean nativeBack() {
		// Goes through the overridden canGoBack. So while interception or full screen is on, the
		// history index check below is what decides.
		if (canGoBack()) {
			WebBackForwardList webBackForwardList = copyBackForwardList();
			// Index 0 means the current page is the first entry, so there is nothing to go back to
			// and the caller falls back to message 1102.
			if (webBackForwardList.getCurrentIndex() > 0) {
				webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1).getUrl();
				goBack();
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 设置过滤
	 */
	public void setFilter(UrlFilter filter) {
		this.filter = filter;
		// Replaces any earlier web view client on each call. That resets whatever resource control
		// setting the previous client held.
		setWebViewClient(new CommonWebViewClient(context, this.filter));
	}
	
	@Override
	public void loadUrl(String url) {
		// A null URL is logged and dropped rather than passed to the parent.
		if(url == null){
			TaoLog.e(TAG, "Error  load  url is null");
			return;
		}
		if (TaoHelper.isSpecialManuFacturer("xiaomi")
			|| TaoHelper.isSpecialManuFacturer("meizu")
			|| TaoHelper.isSpecialManuFacturer("lenovo")) {
			// 去掉#后与当前页面相同时直接刷新
			int sharIndex = url.indexOf('#');
			String baseUrl = sharIndex > 0 ? url.substring(0, sharIndex) : url;
			if (baseUrl.equals(getUrl())) {
				reload();
				return;
			}
		}
		WVSchemeIntercepterInterface wvSchemeIntercepterInterface = WVSchemeInterceptService.getWVSchemeIntercepter();
		if (wvSchemeIntercepterInterface != null) {
			// The scheme interceptor, when one is registered, may rewrite the URL before it is
			// parsed.
			url = wvSchemeIntercepterInterface.dealUrlScheme(url);
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		// Only http or https URLs with a host go through the trust check. Other schemes, and URLs
		// without a host, load directly.
		if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) &&
				host != null) {

			//外链统计
	        if(!CunAppContext.isDebugMode() && !BrowserFacade.isTrustedUrl(url)) {
	        	if(TaoLog.getLogStatus()){
					TaoLog.d(TAG, "load external url and popup: " + url);
				}
	        	BundlePlatform.getService(TraceService.class).traceCount("Webview", "EventID_EXTERN_URL", 1.0, url);
				//弹出对话框确认
				showDialog(url, true);
	        }
	        else {
	        	if(TaoLog.getLogStatus()){
					TaoLog.d(TAG, "load trust url: " + url);
				}

	            // A trusted URL whose path ends in .apk is handed to the system as a view intent
	            // and not loaded. Failures are only printed.
	            if (StringUtil.isNotBlank(uri.getPath()) &&
	               uri.getPath().endsWith(".apk")) {
	            	try {
	        			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            	return;
	            }
	            super.loadUrl(addTTID(url));
	        }
		}
		else {
			super.loadUrl(addTTID(url));
		}
	}

	public void pause() {
		super.onPause();
	}

	@Deprecated
	private String addTTID(String urlStr) {
		if (urlStr == null) {
			return null;
		}
		Uri uri = Uri.parse(urlStr);
		String host = uri.getHost();
		String scheme = uri.getScheme();
		if (host != null && host.endsWith("m.taobao.com")
				&& ("http".equals(scheme) || "https".equals(scheme))) {
			String ttid = uri.getQueryParameter("ttid");
			if (ttid == null) {
				Uri.Builder uriBuilder = uri.buildUpon();
				uriBuilder.appendQueryParameter("ttid", GlobalConfig.getInstance().getTtid());
				return uriBuilder.toString();
			} else {
				return urlStr;
			}
		} else {
			return urlStr;
		}
	}

	public void notifyMessage(Message message){
		// Null messages, or a missing outer handler, are dropped without error.
		if(mOutHandler!=null&&message!=null) {
			mOutHandler.sendMessage(message);
		}
	}
	
	/**
	 * True from the moment a custom view is accepted until hideCustomView runs. canGoBack and back
	 * read it.
	 */
	private boolean isFullScreen = false;
	private void showCustomeView(View view,
			WebChromeClient.CustomViewCallback customViewCallback) {

		try {
			// A second show request while a view is already displayed hides the current one
			// instead of showing the new one.
			if(this.customedView != null){
				hideCustomView();
			}else {
				isFullScreen = true;   //指定标记
				this.customedView = view;
				this.customViewCallback = customViewCallback;
				// Only FrameLayout views are styled, made full screen, locked to landscape and
				// added to the decor view. Any other view sets the flag and is stored but not
				// attached. The context must be an Activity, or the cast throws and the exception
				// is swallowed.
				if (view instanceof FrameLayout) {
					int color = getResources().getColor(android.R.color.black);
					((FrameLayout) view).setBackgroundColor(color);

					Activity activity = (Activity) getContext();

					// 设置全屏
					activity.setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					WindowManager.LayoutParams lp = activity.getWindow()
							.getAttributes();
					lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					lp.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					activity.getWindow().setAttributes(lp);
					// 设置（视频）显示区域
					((ViewGroup) activity.getWindow().getDecorView())
							.addView(customedView,
									new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void hideCustomView() {
		try {
			// The flag is cleared even when no view is stored, so back() never stays stuck in
			// full-screen mode.
			isFullScreen = false; //指定标记
			if(customedView!=null){

				Activity activity = (Activity) getContext();

				// 获取WindowDecorView 移除指定视图
				((ViewGroup) activity.getWindow().getDecorView())
						.removeView(customedView);
				// 恢复comtext
				WindowManager.LayoutParams attrs = activity.getWindow()
						.getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
				activity.getWindow().setAttributes(attrs);

				activity.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				// The view-hidden callback is skipped when the callback class name contains
				// ".chromium.". Otherwise it is notified before the references are cleared.
				if(customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium.")){
					customViewCallback.onCustomViewHidden();
				}
				customedView = null;
				customViewCallback = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeFromParent(View view){
		if(view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
	}

	class BrowserWebChromeClient extends WVUCWebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The first callback at 70 or more sends 1103 and sets the flag. A following callback
			// at 70 or more takes the else branch and clears it, so the one after sends again.
			// Without a filter the flag is never set.
			if (newProgress >= 70 && !isProgessLoaded) {
				if (filter != null) {
					Message msg= Message.obtain();
					msg.what=1103;
					filter.notifyParent(msg);

					isProgessLoaded = true;
				}
			} else {
				isProgessLoaded = false;
			}

			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (mOutHandler != null) {
				// A global temporary title takes precedence over the page title. A blank page
				// title becomes the empty string and sends nothing.
				String cur_title = TBBrowserConstants.tempBrowserTitle != null ?
						TBBrowserConstants.tempBrowserTitle : StringUtil.defaultIfBlank(view.getTitle());
				if (!TextUtils.isEmpty(cur_title)) {
					// Titles containing ".png (" or ".jpg (" are replaced by a fixed generic title
					// before being sent.
					if (cur_title.contains(".png (")
							|| cur_title.contains(".jpg (")) {
						cur_title = "相关内容";
					}
					TitleBean.Builder builder = new TitleBean.Builder();
					// The title goes to the outer handler as a TitleBean with priority 1 under
					// message 1104.
					builder.setPriority(1).setTitle(cur_title);
					Message msg = Message.obtain();
					msg.obj = builder.build();
					msg.what = 1104;
					mOutHandler.sendMessage(msg);
				}
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
			// All legacy chooser overloads funnel here with code 1106 and always pick images,
			// whatever accept type is given.
			doSelectImageFile(uploadMsg, 1106, acceptType, capture);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, acceptType, null);
        }

        @Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, null, null);
        }

		@Override
		@TargetApi(21)
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Item 0 picks images and any other item picks any file, both under code 1107.
			// Cancelling the dialog returns null to the page so its pending upload request ends.
			String items[] = {"上传图片","上传文件"};
			new AlertDialog.Builder(context)
					.setTitle("选择上传内容")
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialogInterface) {
							filePathCallback.onReceiveValue(null);
						}
					})
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int position) {
							if(position == 0){
								doSelectImageFile(filePathCallback, 1107, null, null);
							} else {
								doSelectAllFile(filePathCallback, 1107, null, null);
							}
						}

					}).create().show();
			return true;
		}

		public void doSelectImageFile(ValueCallback callback, int type,
				String acceptType, String capture){
			if (context != null && context instanceof Activity) {
				// The callback travels to the outer handler first so the host can hold it until
				// the activity result for request code 2688 arrives. Nothing happens when the
				// context is not an Activity.
				mOutHandler.obtainMessage(type, callback).sendToTarget();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				((Activity) context).startActivityForResult(
						Intent.createChooser(intent, context.getString(R.string.webview_file_chooser_title)),
						2688);
			}
		}

		public void doSelectAllFile(ValueCallback callback, int type,
									  String acceptType, String capture){
			if (context != null && context instanceof Activity) {
				mOutHandler.obtainMessage(type, callback).sendToTarget();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				((Activity) context).startActivityForResult(
						Intent.createChooser(intent, context.getString(R.string.webview_file_chooser_title)),
						2688);
			}
		}
		
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback customViewCallback) {
			// Shows or hides before the parent client is notified.
			showCustomeView(view, customViewCallback);
			super.onShowCustomView(view, customViewCallback);
		}
		
		@Override
		public void onHideCustomView() {
			hideCustomView();
			super.onHideCustomView();
		}
		
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
			//增加保护
			if (view.isDestroied()) {
				// Returns true without confirming the result, so nothing is run on a destroyed
				// view.
				TaoLog.e(TAG, "cannot call [onJsPrompt], for webview has been destroyed");
				return true;
			}
			Context realContext = WVContextUtil.getRealContext(view.getContext());
			if (realContext instanceof Activity) {
				if (((Activity) realContext).isFinishing()) {
				    // When the hosting activity is finishing, the prompt is confirmed right away
				    // instead of being processed.
				    result.confirm();
					return true;
				}
			}
			// A default value of "wv_hybrid:" marks a bridge call, carried in the message. It is
			// run only in debug mode or for a trusted URL. In both cases it is confirmed with an
			// empty string, so the parent never sees it.
			if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
				if (CunAppContext.isDebugMode() || (url != null && BrowserFacade.isTrustedUrl(url))) {
					HybridCallBack.invokeCallMethod((IWVWebView) view, message);
				} else {
					TaoLog.e(TAG, "hybrid call rejected for url: " + url);
				}
				result.confirm("");
				return true;
			}
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	public void resume() {
		TaoLog.d(TAG, "Activity call resume " + toString());
		// Re-applies the last mode on every resume once a mode has been set, because mode 2
		// changes the shared bridge state that other views may have changed since.
		if(webviewMode>=0)
		{
			setWebviewMode(webviewMode,getUrl());
		}
		super.onResume();
	}

	/**
	 * JS patch开关，当前不做任何处理
	 */
	private void switchJsPatch(String className) {
	}
	
	public void showDialog(final String url, final boolean isBackPre) {
        // The dialog needs an Activity context, so other contexts only log and show nothing.
        if(!(context instanceof Activity)){
            TaoLog.e(TAG, "WebView mContext is not a activity.");
            return;
        }
		UIHelper.showAliInfoDialog(
				context,
				context.getString(R.string.prompt_title),
				context.getString(R.string.notice_externbrowser),
				context.getString(R.string.h5container_Cancel), new OnClickListener() {
                	@Override
					public void onClick(View v) {
				    	// 回到原页面
				    	if (isBackPre && mOutHandler != null) {
						    // With isBackPre set, cancelling asks the host through 1105 to return
						    // to the previous page.
						    mOutHandler.sendEmptyMessage(1105);
						}
                	}
				}, "", null,
				context.getString(R.string.h5container_Ensure), new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Confirming opens the link in an external activity. A failed start
							// shows a short toast instead of throwing.
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(BrowserHybridWebView.this.getContext(), "打开失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, null, Gravity.CENTER, false,true);
    }
    @Override
	public void onLowMemory() {
		if (android.os.Build.VERSION.SDK_INT >= 7) {
			if(android.os.Build.VERSION.SDK_INT >= 11) {
			}
		}
	}

}
