/*
 * Extends WVUCWebViewClient with its own routing and reporting for the UC WebView. Page start,
 * finish and error become Message codes passed to the UrlFilter's notifyParent, so the hosting
 * screen can track load state. A navigation goes through the JS bridge check, then the UrlFilter,
 * then a trusted-URL check, before the default handling runs. Registered UrlResourceFilters can
 * answer resource requests, and a manifest URL seen in onLoadResource is reported by
 * onPageFinished as an app-cache event and then cleared.
 */
package com.taobao.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.taobao.browser.cunJsbridge.CunJsBridgeManager;
import com.taobao.browser.urlFilter.UrlFilter;
import com.taobao.browser.urlFilter.UrlResourceFilter;
import com.taobao.browser.urldecorator.CunUrlDecorator;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

public class CommonWebViewClient extends WVUCWebViewClient {

	private static final String TAG = "CommonWebViewClient";
	/**
	 * May be null: every use checks it first, so without a filter no load-state messages are sent
	 * and no URL filtering happens.
	 */
	protected UrlFilter filter;

	/**
	 * Consulted in insertion order by shouldInterceptRequest and filled through
	 * addUrlResourceFilter.
	 */
	protected List<UrlResourceFilter> urlResourceFilters;

	protected CunUrlDecorator decorator;

	public CommonWebViewClient(Context context, UrlFilter filter) {
		super(context);
		// Kept in this class's own field as well as being handed to the superclass.
		mContext = context;
		this.filter = filter;
		urlResourceFilters = new ArrayList<UrlResourceFilter>();
	}

	public void addUrlResourceFilter(UrlResourceFilter resourceFilter) {
		urlResourceFilters.add(resourceFilter);
	}

	/**
	 * Number of manifest loads since the last finished page; onPageFinished resets it to 0 when a
	 * manifest was seen.
	 */
	private int downManifestCount = 0;
	/**
	 * Incremented for each non-manifest resource loaded after a manifest URL has been recorded.
	 */
	private int downResource = 0;
	/**
	 * Last resource URL containing ".manifest"; a non-empty value means the current page used an
	 * app-cache manifest.
	 */
	private String manifestUrl;

	Context mContext = null;

	public static interface OnPageChangedListener {

		public void onPageChangedStart();

		public void onPageChangedFinish();
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// The first matching filter that returns a response wins. A matching filter that returns
		// null lets later filters try, and if none answers, the request goes to the superclass.
		for (UrlResourceFilter resourceFilter : urlResourceFilters) {
			if (resourceFilter.match(url)) {
				WebResourceResponse resourceResponse = resourceFilter.doFilter(url);
				if (resourceResponse != null) {
					return resourceResponse;
				}
			}
		}

		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Lets a BrowserHybridWebView choose its mode from the URL before the start message is
		// sent.
		if (view instanceof BrowserHybridWebView && url != null) {
			((BrowserHybridWebView) view).setWebviewMode(url);
		}
		Message notifyParentMsg = Message.obtain();
		// 400: 开始加载
		notifyParentMsg.what = 400;
		if (filter != null) {
			filter.notifyParent(notifyParentMsg);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Message notifyParentMsg = Message.obtain();
		notifyParentMsg.obj = url;
		// 401: 加载完成
		notifyParentMsg.what = 401;
		if (filter != null) {
			filter.notifyParent(notifyParentMsg);
		}

		// Traces one app-cache count for each finished page that loaded a manifest, then clears
		// the state so the next page starts unmarked.
		if (!TextUtils.isEmpty(manifestUrl)) {
			BundlePlatform.getService(TraceService.class).traceCount("Page_Webview",
					"EventID_H5_APPCACHE", 1.0);
			manifestUrl = null;
			downManifestCount = 0;
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Form resubmission is accepted unconditionally by sending the resend message.
		resend.sendToTarget();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// For error code -400 the failing URL is handed to the system through ACTION_VIEW, and the
		// parent receives the finish code 401 instead of an error code.
		if (errorCode == -400) {
			Uri uri = Uri.parse(failingUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			view.getContext().startActivity(intent);
			Message notifyParentMsg = Message.obtain();
			notifyParentMsg.what = 401;
			// 触发加载完成的消息
			if (filter != null) {
				filter.notifyParent(notifyParentMsg);
			}

		} else {
			Message notifyParentMsg = Message.obtain();
			// 402: 加载出错
			notifyParentMsg.what = 402;
			// arg1 carries the WebView error code so the parent can tell errors apart.
			notifyParentMsg.arg1 = errorCode;

			if (filter != null) {
				filter.notifyParent(notifyParentMsg);
			}
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Failures are traced with URL, code and description for every code except -2.
		if (errorCode != -2) {
			BundlePlatform.getService(TraceService.class).traceFail("Webview", "EVENT_AVAILABLE", failingUrl,
					String.valueOf(errorCode), description);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		TaoLog.d(TAG, "filterUrl: " + url);

		// Order matters: bridge URLs are consumed before any filter sees them, and the filter runs
		// before the trusted-URL check.
		if (view != null && isCunJsBridge(url)) {
			CunJsBridgeManager.getInstance().jsBridgeExecute(view, view.getContext(),
					url);
			return true;
		}
		try {
			if (filter != null && filter.filtrate(url)) {
				TaoLog.d(TAG, "common url filter, filtrate true");
				return true;
			}
		} catch (Throwable t) {
			TaoLog.e(TAG, "common url filter error:" + t.getMessage());
			return true;
		}

		// Outside debug mode, an untrusted URL in a BrowserHybridWebView is not loaded and a
		// dialog is shown instead; other view types fall through to the default handling.
		if ((!BrowserFacade.isTrustedUrl(url)) && (!CunAppContext.isDebugMode())) {
			TaoLog.d(TAG, "check external url: " + url);
			if (view instanceof BrowserHybridWebView) {
				((BrowserHybridWebView) view).showDialog(url, false);
				return true;
			}
		}

		if (TaoLog.getLogStatus()) {
			TaoLog.d(TAG, "taobao all filter false");
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

	private boolean isCunJsBridge(String url) {
		return CunJsBridgeManager.getInstance().isCunJsbridge(url);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		// URLs containing ".manifest" count as manifests; other resources are counted only once a
		// manifest URL has been recorded.
		if (url.contains(".manifest")) {
			this.manifestUrl = url;
			downManifestCount += 1;

		} else if (!TextUtils.isEmpty(this.manifestUrl)) {// 已加载manifest，统计资源加载数
			downResource += 1;
		}
		super.onLoadResource(view, url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// In debug mode every SSL error is passed over by calling proceed; otherwise the
		// superclass decides.
		if (CunAppContext.isDebugMode()) {
			handler.proceed();
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}

	public boolean isResourceControl() {
		return resourceControl;
	}

	public void setResourceControl(boolean resourceControl) {
		this.resourceControl = resourceControl;
	}

	/**
	 * Read and written only through its two accessors in the shown code.
	 */
	private boolean resourceControl = false;

	public void setOnPageChangedListener(OnPageChangedListener listener) {
	}

}
