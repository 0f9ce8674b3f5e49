/*
 * Hosts a Weex page inside a FrameLayout and renders it under the page name "feedback". A JS
 * bundle is either fetched from a URL through the SDK's HTTP adapter or passed in as a string, and
 * rendering is always posted to the main thread. The WXSDKInstance reports render callbacks back
 * to this view, which attaches the rendered root view to itself and relays each callback to its
 * registered listeners. The last URL, bundle string and init data are kept so that refresh can
 * repeat the load, and the lifecycle methods pass host activity events on to the instance.
 */
package com.taobao.cun.bundle.foundation.feedback.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.cun.util.Logger;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CunWeexView extends FrameLayout implements CunWeexViewLifeCycle, IWXRenderListener {

	private static final String TAG = "WeexView";

	/**
	 * Replaced by initWeexInstance; this view registers itself as the instance's render listener,
	 * so every render callback arrives here first.
	 */
	private WXSDKInstance wxsdkInstance = null;

	private Context context = null;

	private String bundleUrl = null;
	private String jsBundleData = null;
	private String initData = null;

	/**
	 * Bound to the main looper, so render calls posted from loadByData or from the HTTP callback
	 * thread run on the UI thread.
	 */
	private Handler mHandler =  null;

	/**
	 * Callbacks are relayed in registration order; duplicates are not filtered, so a listener
	 * added twice gets each callback twice, and one unregister removes only one copy.
	 */
	private List<IWXRenderListener> renderListeners = new ArrayList<IWXRenderListener>();

	public void registerRenderListener(IWXRenderListener renderListener) {
		if (renderListener != null) {
			renderListeners.add(renderListener);
		}
	}

	public void unRegisterRenderListener(IWXRenderListener renderListener) {
		if (renderListener != null) {
			renderListeners.remove(renderListener);
		}
	}

	public CunWeexView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CunWeexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CunWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * Public, so calling it again creates a new handler and replaces the instance.
	 */
	public void init() {
		mHandler = new Handler(Looper.getMainLooper());
		initWeexInstance();
	}

	private void initWeexInstance() {

		// Releases any earlier instance before the field is overwritten and this view loses its
		// reference to it.
		if (null != wxsdkInstance) {
			wxsdkInstance.destroy();
		}

		wxsdkInstance = new WXSDKInstance(this.context);
		wxsdkInstance.registerRenderListener(this);
	}

	@Override
	public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {

		// Listeners are told about the view before it is attached to this layout.
		if (null != renderListeners && renderListeners.size() > 0) {
			for (IWXRenderListener renderListener : renderListeners) {
				renderListener.onViewCreated(wxsdkInstance, view);
			}
		}

		if (view == null) {
			Logger.d(TAG, "view null");
		} else {

			//先设置背景色
			view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			if (view instanceof ViewGroup) {
				
				ViewGroup realView = (ViewGroup) view;
				// Only the first child is also made transparent; deeper views keep their own
				// backgrounds.
				View childView = realView.getChildAt(0);
				if (childView != null) {
					childView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				} 
			}

			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		}
	}

	@Override
	public void onRenderSuccess(WXSDKInstance wxSDKInstance, int i, int i1) {
		if (null != renderListeners && renderListeners.size() > 0) {
			for (IWXRenderListener renderListener : renderListeners) {
				renderListener.onRenderSuccess(wxSDKInstance, i, i1);
			}
		}

	}

	@Override
	public void onRefreshSuccess(WXSDKInstance wxSDKInstance, int i, int i1) {
		if (null != renderListeners && renderListeners.size() > 0) {
			for (IWXRenderListener renderListener : renderListeners) {
				renderListener.onRenderSuccess(wxSDKInstance, i, i1);
			}
		}
	}

	@Override
	public void onException(WXSDKInstance wxSDKInstance, String errCode, String msg) {
		if (null != renderListeners && renderListeners.size() > 0) {
			for (IWXRenderListener renderListener : renderListeners) {
				renderListener.onException(wxSDKInstance, errCode, msg);
			}
		}
	}

	public WXSDKInstance getWxsdkInstance() {
		return wxsdkInstance;
	}

	/**
	 * Stores the URL and init data for refresh, then fetches asynchronously; rendering happens
	 * later in InnerHttpListener.onHttpFinish. jsBundleData is left unchanged.
	 */
	public void loadByUrl(String bundleUrl, String data) {

		this.bundleUrl = bundleUrl;
		this.initData = data;

		IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
		WXRequest wxRequest = new WXRequest();

		wxRequest.url = this.bundleUrl;

		// 设置网络访问超时为1.5秒
		wxRequest.timeoutMs = 1500;

		// A new WXRequest may have no parameter map, so one is created before the header is added.
		if (wxRequest.paramMap == null) {
			wxRequest.paramMap = new HashMap<>();
		}
		wxRequest.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(this.context, WXEnvironment.getConfig()));

		// The listener gets its own copy of the init data and holds this view only weakly.
		adapter.sendRequest(wxRequest, new InnerHttpListener(this, data));

	}

	/**
	 * Null or empty data returns without changing any state. The bundleUrl option is whatever an
	 * earlier loadByUrl stored, or null if none did.
	 */
	public void loadByData(String data, String initData) {

		if (TextUtils.isEmpty(data)) {
			return;
		}
		this.initData = initData;

		jsBundleData = data;

		if (null != wxsdkInstance) {
			Map<String,Object> options = new HashMap<>();
			options.put("bundleUrl",bundleUrl);

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					wxsdkInstance.render("feedback", data, options, initData,
							WXRenderStrategy.APPEND_ASYNC);
				}
			});

		}


	}

	/**
	 * 重试接口实现机制是，是否曾经存在过js地址或者jsbundle字符串
	 * @return 是否支持重试机制
	 */
	public  boolean refresh(){

		// The URL takes precedence: bundleUrl is never cleared, so after any loadByUrl call,
		// refresh fetches again even if a bundle string was loaded later.
		if(!TextUtils.isEmpty(bundleUrl)){
			loadByUrl(bundleUrl,initData);
			return true;
		}
		if(!TextUtils.isEmpty(jsBundleData)){
			loadByData(jsBundleData,initData);
			return true;
		}
		return false;
	}

	/**
	 * Static, with a weak reference, so a pending request does not keep the view reachable; if the
	 * view is collected, the response is dropped.
	 */
	public static class InnerHttpListener implements IWXHttpAdapter.OnHttpListener {

		private WeakReference<CunWeexView> refView;
		private String initData;

		private CunWeexView getOuterView() {
			return refView == null ? null : refView.get();
		}

		public InnerHttpListener(CunWeexView view, String data) {
			this.refView = new WeakReference<>(view);
			this.initData = data;
		}

		@Override
		public void onHttpStart() {

		}

		@Override
		public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

		}

		@Override
		public void onHttpUploadProgress(int uploadProgress) {

		}

		@Override
		public void onHttpResponseProgress(int loadByte) {

		}

		@Override
		public void onHttpFinish(WXResponse response) {

			// Returns early when the view is gone or has no instance.
			if (null == getOuterView() || null == getOuterView().wxsdkInstance) {
				Logger.d(TAG, "ref null");
				return;
			}

			String result = null;
			// Only a non-null body with the status string exactly "200" is rendered; for example,
			// "304" or a null response goes to the error branch.
			if (null != response && null != response.originalData && TextUtils.equals("200", response.statusCode)) {

				Logger.d(TAG, "onHttpFinish");

				// Decodes the bytes with the platform default charset.
				result = new String(response.originalData);

				final String data = result;
				Map<String,Object> options = new HashMap<>();
				// Reads the view's current bundleUrl, which is the latest URL set, not necessarily
				// the one this request fetched.
				options.put("bundleUrl",getOuterView().bundleUrl);
				getOuterView().mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again when the posted task runs on the main thread.
						if (null == getOuterView().wxsdkInstance) {
							return;
						}
						getOuterView().wxsdkInstance.render("feedback", data, options, initData,
								WXRenderStrategy.APPEND_ASYNC);
					}
				});
			} else {
				Logger.d(TAG, "wxresponse error");
				// Failures go through the view's own onException, so listeners receive
				// "error_no_data" as both code and message.
				getOuterView().mHandler.post(new Runnable() {
					@Override
					public void run() {
						getOuterView().onException(getOuterView().wxsdkInstance,
								"error_no_data",
								"error_no_data");
					}
				});

			}
		}

	}

	/**
	 * Each lifecycle method does nothing when no instance exists; onDestroy keeps the field, so
	 * the destroyed instance is still returned by getWxsdkInstance.
	 */
	@Override
	public void onStart() {
		if (null != wxsdkInstance) {
			wxsdkInstance.onActivityStart();
		}
	}

	@Override
	public void onResume() {
		if (null != wxsdkInstance) {
			wxsdkInstance.onActivityResume();
		}
	}

	@Override
	public void onPause() {
		if (null != wxsdkInstance) {
			wxsdkInstance.onActivityPause();
		}
	}

	@Override
	public void onStop() {
		if (null != wxsdkInstance) {
			wxsdkInstance.onActivityStop();
		}

	}

	@Override
	public void onDestroy() {
		if (null != wxsdkInstance) {
			wxsdkInstance.onActivityDestroy();
		}
	}
}
