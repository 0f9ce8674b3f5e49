/*
 * Hosts an H5 page in a hybrid WebView and drives it from intent extras, page messages and the
 * activity lifecycle. onCreate resolves the start URL from the intent, rewrites and filters it,
 * and then hands it to another handler, posts it, or loads it; extras also set the title bar,
 * status bar and back behaviour. Afterwards the page and the JS bridge control the activity by
 * sending Messages to mHandle, whose callback is handleMessage; it changes the action bar, menu
 * items, orientation, overlays and results, and passes unknown codes to BrowserController. Menu
 * state lives in fields that onCreateOptionsMenu reads, so changes are followed by
 * supportInvalidateOptionsMenu to rebuild the menu. A static queue of paused instances and a
 * BrowserEvent bus receiver are set up during the lifecycle and released in onDestroy, while file
 * downloads go through the system DownloadManager.
 */
package com.taobao.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVMetaManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.browser.jsbridge.bean.TitleBean;
import com.taobao.browser.ui.ActionBarMenuItem;
import com.taobao.browser.urlFilter.BrowserUrlFilter;
import com.taobao.browser.urlFilter.UrlFilter;
import com.taobao.browser.urlFilter.UrlPreloadFilter;
import com.taobao.browser.utils.AdapterUtils;
import com.taobao.browser.utils.ApiFilter;
import com.taobao.browser.utils.BrowserUtil;
import com.taobao.browser.utils.DownloadImgUtil;
import com.taobao.browser.utils.FileConstant;
import com.taobao.browser.utils.TBBrowserConstants;
import com.taobao.browser.utils.Usertrackhelper;
import com.taobao.browser.view.FlowBar;
import com.taobao.browser.view.TabBar;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.cunweex.ICunWeexRouteManager;
import com.taobao.cun.bundle.foundation.debug.DebugService;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultListener;
import com.taobao.cun.bundle.foundation.media.listener.OnActivityResultRegListener;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.download.DownloadCallback;
import com.taobao.cun.bundle.foundation.network.download.DownloadOption;
import com.taobao.cun.bundle.foundation.network.download.DownloadTicket;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.framework.BundleClassLoaderManager;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.publics.windvane.BrowserEvent;
import com.taobao.cun.bundle.publics.windvane.OverrideUrlMessage;
import com.taobao.cun.h5container.R;
import com.taobao.cun.network.NetworkManager;
import com.taobao.cun.ui.NetworkProgressDialog;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.drawable.InverseColorDrawable;
import com.taobao.cun.ui.errorview.CunErrorView;
import com.taobao.cun.ui.manager.UIKitGlobalManager;
import com.taobao.cun.ui.materialtheme.bean.MaterialThemeColorBean;
import com.taobao.cun.ui.progress.BaseProcessView;
import com.taobao.cun.ui.progress.CunProgressView;
import com.taobao.cun.ui.progress.SuperbProgressView;
import com.taobao.cun.ui.statusbar.DenyStatusBar;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.util.WatermarkUtils;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.SafeHandler;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlHelper;
import com.taobao.tao.BaseActivity;
import com.taobao.tao.TrackBuried;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Handler.Callback for mHandle and collects activity results for registered media
 * listeners. It also gets network changes from NetworkManager under the "h5_container" key and
 * WebView download requests through onDownloadStart.
 */
@DenyStatusBar
public class BrowserActivity extends BaseActivity implements Handler.Callback, OnActivityResultRegListener, NetworkManager.OnNetworkChangedListener, DownloadListener{
	/**
	 * Extra key read in onCreate; its boolean, true by default, is passed to setSafeFormatData
	 * after the URL is loaded.
	 */
	public static final String IN_PARAM_SAVE_FORMAT_DATA = "SAVE_FORMAT_DATA";
	/**
	 * Request codes used when handleMessage cases 1001 and 1003 start the bind-card intent.
	 */
	public static final int MYTAOBAO_BIND_CARD = 1001;
	public static final int MYTAOXIAOPU_BIND_CARD = 1003;
	public static final String KEY_IMAGE_LIST = "imagelist";

	@Nullable
	protected Toolbar mToolbar;

	/**
	 * Single-file chooser callback, stored by handleMessage case 1106 or by setUploadMsg and
	 * answered in onActivityResult for request 2688. It wins over mMultiUploadMsg when both are
	 * set.
	 */
	private ValueCallback<Uri> mUploadMsg;
	/**
	 * Multi-file chooser callback, stored by case 1107 and answered with an array or null in
	 * onActivityResult.
	 */
	private ValueCallback<Uri[]> mMultiUploadMsg;
	/**
	 * Shared by all instances. onPause enqueues weakthis once and onDestroy removes it. onCreate
	 * finishes the oldest queued activity when more than two wait: with three queued it polls the
	 * first, finishes it, and leaves two.
	 */
	private static Queue<WeakReference<Activity>> pausedInstance = new LinkedList<WeakReference<Activity> >();
	private static final String TAG = "BrowserActivity";
	/**
	 * Hit-test extra from the last long press; the context-menu handler copies, opens or saves
	 * this value.
	 */
	private String mImageUrl;
	/**
	 * URL from the last page-finished message (case 401), reported again by onRestart tracking.
	 */
	private String mYyzUrl;

	private BaseProcessView progress;
	protected BrowserHybridWebView browserWebView;
	private HashMap<String, RelativeLayout> flowBarMap = new HashMap<String, RelativeLayout>();
	private RelativeLayout mTabBarLayout = null;
	private boolean saveFormatData = true;
	protected SafeHandler mHandle;
	/**
	 * Keeps onWindowFocusChanged from invalidating the menu more than once.
	 */
	private boolean invalidateOnce = false;

	private boolean isaddDesktop = false;
	/**
	 * isHookNativeBack is set by message 1126 so that back first asks the page.
	 * isHookNativeBackByJs records that the page declined and a back key was re-sent, so that key
	 * skips the page query.
	 */
	private boolean isHookNativeBackByJs = false;
	private boolean isHookNativeBack = false;
	private String url;
	private String originalurl;
	private boolean disableHideBar = false;
	/**
	 * Set by message 1111, true only when arg1 is 1; while false, page titles are blanked unless
	 * the title message has arg1 111.
	 */
	private boolean readTitle = true;
	/**
	 * Set from the alloweWebViewHistoryBack extra (String "true" or Boolean) or from
	 * disallowback=true on the page being left; while false, back finishes instead of walking
	 * history.
	 */
	private boolean alloweWebViewHistoryBack = true;
	/**
	 * Highest TitleBean priority applied so far. It is only ever raised, so a later title with
	 * lower priority is ignored.
	 */
	private int titlePriority = 0;
	/**
	 * Custom button from message 1109: the icon at mlinkhref is downloaded through mlinkTicket
	 * into bitmap, and mlinkonclick runs as a javascript: URL when the button is tapped.
	 */
	private String mlinkhref = null;
	private String mlinkonclick = null;
	private DownloadTicket mlinkTicket = null;
	private Bitmap bitmap = null;

	/**
	 * Filled by message 1117 and used by the add-to-desktop menu item.
	 */
	private String shortcut_title = null;
	private String shortcut_icon = null;
	private String shortcut_url = null;
	private String shortcut_buttonText = null;
	private Bitmap shortcut_bitmap = null;
	/**
	 * Sub-right item, right item and overflow list of the action bar; null means the item is not
	 * shown.
	 */
	private ActionBarMenuItem menuItemSubRight = null;
	private ActionBarMenuItem menuItemRight = null;
	private List<ActionBarMenuItem> menuItemList = null;
	private String className = BrowserActivity.class.getName();
	/**
	 * Set by forceAllH5=true in the start URL. It is passed to the URL filter and, when true,
	 * skips the Nav hand-off in onCreate.
	 */
	protected boolean forceWebView = false;
	/**
	 * Set by hasCustomButton=true in the start URL; it makes message 1103 inject
	 * TBBrowserConstants.Injectjs.
	 */
	private boolean hasCustomButton = false;
	private boolean hasBizUrlOverrided; // 标识当前容器中是否有通过Intent中的_overrideUrl能力覆盖掉url跳转
	/**
	 * Enqueue, contains and remove on pausedInstance all use this one object, because
	 * WeakReference keeps Object identity equality.
	 */
	private WeakReference<Activity> weakthis = new WeakReference<Activity>(this);
	/**
	 * Maps a page URL to a script, filled from the _pageLoadedJs extra and looked up by getJsPatch
	 * after each page finish.
	 */
	private HashMap<String, String> jsPatch = new HashMap<String, String>();
	private BrowserUrlFilter filter;
	/**
	 * From the _cleanSessionCookie extra. It maps a domain to cookie names separated by
	 * semicolons, and onDestroy blanks those cookies.
	 */
	private JSONObject cleanCookie;
	/**
	 * Captured in onCreateOptionsMenu. Menu clicks and showTabBar use it, so it stays null until
	 * the menu is first built.
	 */
	private WVCallBackContext wvContext;
	private CunErrorView cunErrorView;
	/**
	 * Holds JS listeners that messages 1127 and 1128 add and remove; it is also told about network
	 * status changes.
	 */
	private BrowserController browserController = new BrowserController();
	/**
	 * Listeners for request codes other than 2688 and 7000. Newest is called first, and a listener
	 * that asks to be removed is dropped after its call.
	 */
	private final List<OnActivityResultListener> mOnActivityResultListeners4Media = new ArrayList<OnActivityResultListener>();
	/**
	 * 是否需要在onResume时刷新页面
	 */
	private boolean needRefresh;

	/**
	 * 浏览器事件回调，hashcode为-1时表示发给所有页面
	 */
	private MessageReceiver<BrowserEvent> receiver = new MessageReceiver<BrowserEvent>() {
		@Override
		public void onMessage(BrowserEvent event) {
			if (event.hashcode != -1L && BrowserActivity.this.hashCode() != event.hashcode) {
				return;
			}
			if (event.action == BrowserEvent.EXIT) {
				// 关闭当前页
				BrowserActivity.this.finish();
				BrowserActivity.this.overridePendingTransition(R.anim.h5container_push_right_in, R.anim.h5container_push_right_out);
			} else if (event.action == BrowserEvent.LOAD_URL) {
				// 加载新地址
				if (browserWebView != null) {
					browserWebView.loadUrl((String) event.data);
				}
			} else if (event.action == BrowserEvent.BACK) {
				// 后退
				if (browserWebView != null) {
					browserWebView.goBack();
				}
			} else if (event.action == BrowserEvent.REFRESH) {
				// 下次回到页面时刷新
				needRefresh = true;
			}
		}
	};

	/**
	 * Null before onCreate creates the handler and after onDestroy destroys it.
	 */
	public @Nullable SafeHandler getHandler(){
		return mHandle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		supportDisablePublicMenu();
		Intent intent = this.getIntent();
		// The data string is preferred and the myBrowserUrl extra is the fallback; onNewIntent
		// checks them in the reverse order.
		originalurl = intent.getDataString();
		if (TextUtils.isEmpty(originalurl)) {
			try {
				originalurl = this.getIntent().getStringExtra("myBrowserUrl");
			} catch (Exception e) {
				TaoLog.e(TAG, "fail to get intent data");
			}
		}
		// super.onCreate must still run before finish, here and in the outside-browser exit below.
		if (TextUtils.isEmpty(originalurl)) {
			super.onCreate(savedInstanceState);
			TaoLog.w(TAG, "originalurl is null, and finish activity.");
			finish();
			return;
		}
		originalurl = originalurl.trim();
		//是否要外部浏览器打开
		boolean b = judgeNeedOutSideOpen(originalurl);
		if (b) {
			super.onCreate(savedInstanceState);
			openByOutSideBrowser(originalurl);
			// 关闭当前页面
			finish();
			return;
		}
        userPageBehaviorAction(originalurl);
		//h5容器日常页面提醒
		if(CunAppContext.isDebugMode()&&!CunAppContext.isWebOnlineEnv()){
			originalurl = originalurl.replace("h5.m.shop.example", "h5.wapa.shop.example");
			Toast.makeText(this, "你正在访问的是日常链接", Toast.LENGTH_SHORT).show();
		}
		//处理h5容器的调试地址
		ReplaceUrlInOutBean inOutBean = new ReplaceUrlInOutBean(originalurl);
		BundlePlatform.getService(DebugService.class).replaceUrl(inOutBean);
		originalurl = inOutBean.getNewUrlOut();
		if(StringUtil.equals("y", BundlePlatform.getService(ConfigCenterService.class).getConfig("webview_forcehttp2https", "n")) && originalurl.startsWith("http:")){
			originalurl = "https:"+originalurl.substring(5);
		}
		boolean isPostUrl = false;
		boolean isPostEncode64 = true;
		Bundle bundle = null;
		try {
			bundle = intent.getExtras();
		} catch (Exception e) {
			TaoLog.e(TAG, "fail to get intent extras");
		}
		boolean hideTitle = false;
		//是否有CT隐藏导航
		Uri uri = Uri.parse(originalurl);
		// Extras are only read for hierarchical URIs, so an opaque URI such as a mailto: one keeps
		// every default below.
		if (bundle != null && uri != null && uri.isHierarchical()) {
			hideTitle = bundle.getBoolean("myBrowserHideTitle", false);
			// _titleBar takes precedence over disableNav and replaces myBrowserHideTitle; it hides
			// the bar unless its value is "true", ignoring case.
			if (bundle.containsKey("_titleBar")) {
				String titlebar = bundle.getString("_titleBar");
				hideTitle = !Boolean.parseBoolean(titlebar);
			}else if (bundle.containsKey("disableNav")) {
				String titlebar = bundle.getString("disableNav");
				// disableNav hides the bar only for "YES" in any case.
				hideTitle = "YES".equalsIgnoreCase(titlebar);
			}
			Object bnavbar = bundle.get("alloweWebViewHistoryBack");
			if (bnavbar instanceof String) {
				alloweWebViewHistoryBack = "true".equals(bnavbar);
			} else if(bnavbar instanceof Boolean) {
				alloweWebViewHistoryBack = ((Boolean) bnavbar).booleanValue();
			}

			//判断url中是否存在hasCustomButton
			String hasCustomButtonStr = uri.getQueryParameter("hasCustomButton");
			if(hasCustomButtonStr!=null&&"true".equals(hasCustomButtonStr.trim())){
				hasCustomButton = true;
			}
			saveFormatData = bundle.getBoolean(IN_PARAM_SAVE_FORMAT_DATA, true);

			// Both flags are strings. isPostUrl needs "true", and isPostEncode64 counts as true
			// when absent.
			isPostUrl = "true".equals(bundle.getString("isPostUrl", "false"));
			isPostEncode64 = "true".equals(bundle.getString("isPostEncode64", "true"));
		}
		super.onCreate(savedInstanceState);
		if (pausedInstance.size() > 2) {
			Activity tempPaused = pausedInstance.poll().get();
			if(tempPaused != null){
				tempPaused.finish();
			}
		}
		// Registered under a fixed key, which onDestroy removes again.
		NetworkManager.registerListener("h5_container", this);

		// A subclass may return another layout, but it must still hold R.id.BrowserWebView of type
		// BrowserHybridWebView, because the cast below assumes it.
		setContentView(this.getContentLayoutResId());
		addWaterMask(originalurl);
		if("cunsuperb".equals(CunAppContext.getAppScheme())){
            this.progress = new SuperbProgressView(BrowserActivity.this);
        }else {
            this.progress = new CunProgressView(BrowserActivity.this);
        }
		// Built with this activity, which implements Handler.Callback, so its messages reach
		// handleMessage. The same handler goes to the WebView, the JS APIs and the URL filters
		// below.
		mHandle = new SafeHandler(this);

		browserWebView = (BrowserHybridWebView) findViewById(R.id.BrowserWebView);
		browserWebView.setOutHandler(mHandle);

		View actionBarView = findViewById(R.id.action_bar);
		if(actionBarView != null && actionBarView instanceof Toolbar){
			mToolbar = (Toolbar) actionBarView;
		}

		// The progress view is detached from any parent before it becomes the WebView's loading
		// view.
		if(progress.getParent()!=null){
			((ViewGroup)progress.getParent()).removeView(progress);
		}
		browserWebView.getWvUIModel().enableShowLoading();
		browserWebView.getWvUIModel().setLoadingView(progress);
		cunErrorView = new CunErrorView(this);
		browserWebView.getWvUIModel().setErrorView(cunErrorView);
		cunErrorView.setOnReloadClickListener(new CunErrorView.OnReloadClickListener() {

			@Override
			public void onReloadAction() {
				// Reload hides the error view first, then goes through refreshCurrentPage, which
				// does nothing while the loader is visible.
				cunErrorView.setVisibility(View.GONE);
				refreshCurrentPage();
			}
		});

		browserWebView.setDownloadListener(this);
		browserWebView.setOnLongClickListener(null); //禁止长按webview弹出系统默认菜单
		registerForContextMenu(browserWebView);

		//解析CT参数,反查id追踪
		Usertrackhelper.H5UtUpdater(this, this.className, originalurl, intent);

		CunJsApiManager.initJsApi(this, browserWebView, mHandle);

		WVCamera.registerUploadService(TBUploadService.class);
		//url过滤
		filter = new BrowserUrlFilter(this, mHandle,browserWebView);
		browserWebView.setFilter(filter);
		// bundle is non-null here, because isPostUrl can only be true when extras were read. A
		// posted page returns right after postUrl. The preload filter, Nav hand-off, CT
		// parameters, BrowserEvent receiver, title and theme steps below are then not applied.
		if (isPostUrl) {
			String postData = bundle.getString("postdata");
			if (postData != null) {
				// The body is the postdata string's default-charset bytes, Base64-encoded only
				// when isPostEncode64 was "true" or absent.
				byte[] postDataByte = postData.getBytes();
				if (isPostEncode64) {
					postDataByte = Base64.encode(postDataByte, Base64.DEFAULT);
				}
				browserWebView.postUrl(originalurl, postDataByte);
				TaoLog.w(TAG,"post Url originalurl is  " + originalurl + "postData" + postData);
				return;
			}
		}

		if(uri!=null&&uri.isHierarchical()){
			String forceWebViewStr = uri.getQueryParameter("forceAllH5");
			if(forceWebViewStr!=null&&"true".equals(forceWebViewStr.trim())){
				forceWebView = true;
			}
		}
		filter.setForceWebView(forceWebView);

		// Preload result: null loads originalurl directly without the filters. basefiltrate
		// returning true stops here but keeps the activity open, and filtrate returning true
		// finishes it.
		final UrlPreloadFilter f = new UrlPreloadFilter(this, getIntent(), mHandle, browserWebView);
		url = f.preloadURL(originalurl);
		if (url == null) {
			browserWebView.superLoadUrl(originalurl);
			TaoLog.w(TAG,"UrlpreLoadFilter result is null, and call superLoadUrl.");
			return;
		}

		if (f.basefiltrate(url)) {
			return;
		}

		if (f.filtrate(url)) {
			this.finish();
			return;
		}

		Uri result = Uri.parse(url);
		// Unless the intent has the HYBRID_UI or MORE_WINDOW category, or forceAllH5 is set, the
		// URL is first offered to Nav without loopback; if Nav routes it elsewhere, this page
		// finishes.
		if (!intent.hasCategory("com.taobao.intent.category.HYBRID_UI") && !intent
				.hasCategory("com.taobao.intent.category.MORE_WINDOW") && !forceWebView) {
			try {
				if(Nav.from(this).disallowLoopback().toUri(result)) {
					finish();
					return;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		// These steps must run before loadUrl, because handleSpm may rewrite the url field that
		// the next load uses.
		handleCtParam( intent);
		//spm处理
		handleSpm(intent);

		browserWebView.loadUrl(url);
		browserWebView.setSafeFormatData(saveFormatData);

		if (hideTitle) {
			AdapterUtils.safeHideActionbar(this);
		} else {
			ActionBar actionBar = getSupportActionBar();
			if (bundle != null) {
				String temptitle = bundle.getString("myBrowserTitle");
				// Kept in a static field, which onDestroy clears again.
				TBBrowserConstants.tempBrowserTitle = temptitle;
				if (temptitle != null && actionBar != null) {
					actionBar.setTitle(temptitle);
				}
			}
		}
		//使用MaterialTheme 修改样式
		applyMaterialTheme();
		//修改状态栏
		applyStatusTheme();
		// 展示微页运行内核
		try {
			String agent = browserWebView.getUserAgentString();
			BundlePlatform.getService(DebugService.class).showUCKernelEnabledHint(agent);
		} catch (Exception e) {
			Logger.log(e);
		}
		BundlePlatform.getService(TraceService.class).setPageBrowserStatus(this);
		// Lifecycle notices are posted with the value 2 and a marker added to the URL without its
		// query; see getPostMessage.
		BundlePlatform.postMessage(2,getPostMessage("##create##"));

        //BrowserActivity 不支持离场动画
        this.disableFinishAnimationOnce();
	}
	/**
	 * Builds the status bar style from extras. _statusBar ("dark" in any case) wins over
	 * status_bar_dark. The colour starts from the theme bean and is overridden by a parseable
	 * status_bar_color such as "#FF0000"; an unparseable one keeps the theme colour. Without
	 * extras, dark font, colour -1 and alpha 0 are applied. Any failure is swallowed.
	 */
	private void applyStatusTheme() {
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			StatusBarUtil.Builder builder = new StatusBarUtil.Builder();
			boolean isDarkMode = true;
			int statusBarColor = -1;
			int translucentValue = 0;
			if(bundle!=null){
				if(bundle.containsKey("_statusBar")){
					String statusBarStyle = bundle.getString("_statusBar");
					isDarkMode = "dark".equalsIgnoreCase(statusBarStyle);
				}else if(bundle.containsKey("status_bar_dark")){
					String statusBarStyle = bundle.getString("status_bar_dark");
					isDarkMode = Boolean.parseBoolean(statusBarStyle);
				}
				statusBarColor = UIKitGlobalManager.getInstance().getMaterialThemeColorBean().getStatusBarColor();
				if(bundle.containsKey("status_bar_color")){
					String statusBarColorStr = bundle.getString("status_bar_color");
					try {
						statusBarColor = Color.parseColor(statusBarColorStr);
					} catch (Exception e) {
					}
				}
				if(bundle.containsKey("status_bar_color_trans_alpha")){
					translucentValue = bundle.getInt("status_bar_color_trans_alpha");
				}
			}
			builder.setStatusBarColor(statusBarColor)
					.setDarkFont(isDarkMode).setTranslucentAlpha(translucentValue).build().apply(this);
		} catch (Throwable e) {

		}
	}

	/**
	 * Colours the action bar background, back arrow and elevation from the theme bean, and colours
	 * the title and subtitle only when mToolbar was found in the layout.
	 */
	public void applyMaterialTheme() {
		MaterialThemeColorBean colorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setBackgroundDrawable(new ColorDrawable(colorBean.getToolbarColor()));
			Drawable drawable = ContextCompat.getDrawable(this,R.drawable.ic_brower_toolbar_back);
			actionBar.setHomeAsUpIndicator(new InverseColorDrawable(drawable,colorBean.getToolbarNavigationIconColor()));
			actionBar.setElevation(getResources().getDimension(R.dimen.cun_uikit_toolbar_elevation));
		}
		// 设置标题字体颜色.
		if (mToolbar != null) {
			mToolbar.setTitleTextColor(colorBean.getToolbarTitleTextColor());
			mToolbar.setSubtitleTextColor(colorBean.getToolbarSubTitleTextColor());
		}
	}

	//url中带有cunOutSide=true时用外部浏览器打开
	private boolean judgeNeedOutSideOpen(String url) {
		try {
			// Only the exact lowercase value "true" counts. An opaque URI, whose getQueryParameter
			// throws, or any other parse failure gives false.
			String cunOutSide = Uri.parse(url).getQueryParameter("cunOutSide");
			return StringUtil.isNotBlank(cunOutSide) && "true".equals(cunOutSide);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs in a new task through the system ACTION_VIEW resolver; any failure, including no
	 * matching app, shows a toast instead.
	 */
	private void openByOutSideBrowser(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Layout hook for subclasses; onCreate lists the view ids the layout must contain.
	 */
	protected @LayoutRes int getContentLayoutResId() {
		return R.layout.browser;
	}

	/**
	 * 长按超链接或图片时弹出操作菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		// Links get item 2 (open elsewhere) and item 0 (copy); images and image links get item 0
		// (copy) and item 1 (save). Copy uses id 0 in both menus, so the shared handler copies
		// mImageUrl either way.
		super.onCreateContextMenu(menu, v, menuInfo);
		WebView.HitTestResult result = browserWebView.getHitTestResult();
		if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
			mImageUrl = result.getExtra();
			menu.setHeaderTitle("链接操作");
			menu.add(0, 2, 0, "用其它应用打开").setOnMenuItemClickListener(handler);
			menu.add(0, 0, 1, "复制链接").setOnMenuItemClickListener(handler);
		}
		if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			mImageUrl = result.getExtra();
			menu.setHeaderTitle("图片操作");
			menu.add(0, 0, 0, "复制图片链接").setOnMenuItemClickListener(handler);
			menu.add(0, 1, 1, "保存图片").setOnMenuItemClickListener(handler);
		}
	}

	/**
	 * 这里给菜单添加响应处理
	 */
	MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				// 保存图片
				case 1:
					startDownloadImage();
					break;
				// 复制链接
				case 0:
					// 启动复制拷贝功能
					putTextIntoClipboard(BrowserActivity.this,mImageUrl);
					Toast.makeText(BrowserActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
					break;
				// 用其它应用打开
				case 2:
					openByOutSideBrowser(mImageUrl);
					break;
				default:
					break;
			}
			return true;
		}
	};

	public void startDownloadImage() {
		if(StringUtil.isBlank(mImageUrl)){
			Toast.makeText(BrowserActivity.this, "图片链接为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog is dismissed only while it still shows and the activity is not finishing;
		// progress updates reopen it if it was closed.
		final NetworkProgressDialog progressDialog = UIHelper.showProDialog(this, "正在下载...", "请稍等", null);

		DownloadImgUtil.downloadImgToFile(BrowserActivity.this, mImageUrl, new DownloadImgUtil.DownloadToFileCallback() {
			@Override
			public void onDownloadSuccess(String path) {
				if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				downloadSuccessful("image", path);
			}

			@Override
			public void onDownloadFailure(String message) {
				if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(BrowserActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onDownloading(String message) {
				if (!isFinishing() && progressDialog != null) {
					progressDialog.setMessage(message);
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
			}
		});
	}

	private void handleSpm(Intent intent) {
		boolean isDisableSpm = Boolean.parseBoolean(intent.getStringExtra("_ctDisableSpm"));
		if(isDisableSpm){
			return ;
		}
		String cacheSpm = BundlePlatform.getService(TraceService.class).parseParentPageSpm(this);
		if(StringUtil.isNotBlank(cacheSpm)){
			Uri uri = Uri.parse(url);
			String urlSpm = uri.getQueryParameter("spm");
			if(StringUtil.isBlank(urlSpm)){
				url = UrlHelper.addParam(url, "spm", cacheSpm);
			}
		}
	}
	/**
	 * Applies CT extras in order and then registers the BrowserEvent receiver, which onDestroy
	 * unregisters.
	 */
	private void handleCtParam(Intent intent) {
		//hideTBNaviBar CT
		disableHideBar = Boolean.parseBoolean(intent.getStringExtra("_hideTBNaviBar"));
		if (disableHideBar) {
			ApiFilter.disableApi("setNaviBarHidden", browserWebView);
		}
		//checkUrl CT
		BrowserFacade.setDisableUrlChecking(Boolean.parseBoolean(intent.getStringExtra("_ctDisableCheckUrl")));
		//clearSessionCookie CT
		try{
			// A missing or malformed extra leaves cleanCookie null, so no cookies are cleared on
			// destroy.
			cleanCookie = new JSONObject(intent.getStringExtra("_cleanSessionCookie"));
		}catch(Exception e){
			//do nothing
		}
		//regJsOnLoadCallback CT
		processJsPatch(intent);

		//反查
		processFilter(intent);

		//添加事件回调
		BundlePlatform.registerMessageReceiver(BrowserEvent.class, receiver);
	}

	private void processJsPatch(Intent intent) {
		String patch = intent.getStringExtra("_pageLoadedJs");
		if (StringUtil.isNotBlank(patch)) {
			JSONObject patch_patchObject  = null;
			try {
				patch_patchObject = new JSONObject(patch);
			} catch (Exception e) {
				//do nothing
			}
			if (patch_patchObject != null) {
				Iterator<String> keys = patch_patchObject.keys();
				while(keys.hasNext()){
					String key = keys.next();
					jsPatch.put(key, patch_patchObject.optString(key));
				}
			}
		}
	}


	/**
	 * _overrideUrl is a JSON array of rules. When it is present and valid, a URL filter is
	 * registered, and hasBizUrlOverrided makes onDestroy post an exit OverrideUrlMessage.
	 */
	private void processFilter(Intent intent){
		if(filter==null){
			return;
		}

		String _overrideUrl = intent.getStringExtra("_overrideUrl");
		if(StringUtil.isBlank(_overrideUrl)) {
			return;
		}

		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(_overrideUrl);
		} catch (JSONException e) {
			Logger.log(e);
		}
		if(jsonArray == null){
			return ;
		}

		this.hasBizUrlOverrided = true;
		final JSONArray overrideUrls = jsonArray;
		// 注册url过滤
		filter.registerURLFilter(new UrlFilter.URLFilterinterface() {
			@Override
			public boolean doFilter(Context context, String url) {
				// Returning true claims the navigation; a URL that does not parse is not claimed.
				Uri clickedUri = UrlHelper.parseIgnoreException(url);
				if (clickedUri == null) {
					return false;
				}
				JSONArray jsonArray1 = null;
				// Rules are tried in array order, and the first rule that matches returns.
				for(int i=0; i<overrideUrls.length(); i++){
					JSONObject jsonObject = overrideUrls.optJSONObject(i);
					if(jsonObject != null){
						String u = jsonObject.optString("url");
						boolean needExit = jsonObject.optBoolean("needExit");
						boolean needCallback = jsonObject.optBoolean("needCallback");
						boolean needCallbacktest = jsonObject.optBoolean("needCallbacktest");
						boolean regular_match = jsonObject.optBoolean("regular_match");
						String match_string = jsonObject.optString("match_string");
						try {
							jsonArray1 = new JSONArray(match_string);
							int length = jsonArray1.length();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// When host and path equal the rule url, needExit finishes the page.
						// Otherwise an OverrideUrlMessage tagged with this activity's hashCode
						// carries the rule URL and the clicked URL to subscribers.
						if (UrlHelper.isEqualOnHostAndPath(clickedUri, UrlHelper.parseIgnoreException(u))) {
							if(needExit) {
								finish();
							} else {
								OverrideUrlMessage msg = new OverrideUrlMessage(BrowserActivity.this.hashCode());
								msg.overrideUrl = u;
								msg.originUrl = url;
								msg.isWebviewExit = false;
								BundlePlatform.postMessage(msg);
							}
							return true;
						} else if (regular_match && UrlHelper.regular_match(jsonArray1, clickedUri)){
							finish();
							//反射处理
							String ClassName = jsonObject.optString("ClassName");
							String Method = jsonObject.optString("Method");
							String ObjectId = jsonObject.optString("ObjectId");
							Class taoContrpllerImpl = BundleClassLoaderManager.findClass(ClassName, (ClassLoader) null);
							try {
								Method method = taoContrpllerImpl.getDeclaredMethod(Method,String.class,Map.class);
								method.invoke(BundlePlatform.getService(ICunWeexRouteManager.class).getweexinstance(ObjectId),jsonObject.optString("Notifyinfo"),null);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							return true;
						}
					}
				}
				return false;
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		TaoLog.d(TAG, "onResume.");
		if(browserWebView!=null) {
			browserWebView.resume();

			// A pending REFRESH from BrowserEvent reloads once. Otherwise a set
			// ACTIVITY_FROM_WEBVIEW_POP static flag is cleared before fromWebViewPop fires, so
			// only the first page resumed afterwards sees it.
			if (needRefresh) {
				needRefresh = false;
				browserWebView.reload();
			} else if (TBBrowserConstants.ACTIVITY_FROM_WEBVIEW_POP) {
				WVCallBackContext wvcontext = browserWebView.getWVCallBackContext();
				TBBrowserConstants.ACTIVITY_FROM_WEBVIEW_POP = false;
				wvcontext.fireEvent("WindVane.fromWebViewPop", "{}");
			}
		}
		BundlePlatform.postMessage(2, getPostMessage("##appear##"));
	}

	@Override
	protected void onRestart() {
		// Only when TrackBuried.list_Type is set, reports a kpv page property with the last
		// finished URL.
		if(!TextUtils.isEmpty(TrackBuried.list_Type)){
			Map<String,String> property=new HashMap<String, String>();
			property.put("action", "kpv");
			if(!TextUtils.isEmpty(mYyzUrl))
			property.put("url", mYyzUrl);
			TrackBuried.effectupdatePageProperties(className, property);
		}
		TaoLog.d(TAG, "onRestart.");
		super.onRestart();
	}

	@Override
	public void onLowMemory() {
		if(browserWebView!=null) {
			browserWebView.onLowMemory();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the static title, then removes every occurrence of weakthis from pausedInstance
		// (the loop ends when remove returns false), then drops the network listener and resets
		// the static URL-checking switch.
		TBBrowserConstants.tempBrowserTitle = null;
		TaoLog.d(TAG, "onDestroy.");
		CunAppActivitiesManager.popupActivity(this);
		while (pausedInstance.remove(weakthis));
		NetworkManager.removeListener("h5_container");
		//disable url checking CT
		BrowserFacade.setDisableUrlChecking(false); //onDestroy释放
		//hideTBNaviBar CT
		if (disableHideBar) {
			// Undoes the API block only when handleCtParam applied it.
			ApiFilter.remove("setNaviBarHidden", browserWebView);
		}
		if (mHandle != null) {
			mHandle.destroy();
			mHandle = null;
		}

		if(bitmap!=null){
			bitmap.recycle();
			bitmap = null;
		}

		if(menuItemSubRight!=null){
			if(menuItemSubRight.iconBitemap != null){
				menuItemSubRight.iconBitemap.recycle();
				menuItemSubRight = null;
			}
		}
		if(menuItemRight!=null){
			if(menuItemRight.iconBitemap != null){
				menuItemRight.iconBitemap.recycle();
				menuItemRight = null;
			}
		}
		if(menuItemList!=null&&menuItemList.size()>0){
			for(ActionBarMenuItem menuu:menuItemList){
				if(menuu.iconBitemap != null){
					menuu.iconBitemap.recycle();
				}
			}
			menuItemList = null;
		}

		if (browserWebView != null) {
			// Filter and handler are detached before destroy, so the WebView no longer calls back
			// into this activity.
			browserWebView.setFilter(null);
			browserWebView.setOutHandler(null);
			browserWebView.setVisibility(View.GONE);
			browserWebView.removeAllViews();
			browserWebView.destroy();
			browserWebView = null;
		}

		if(mlinkTicket != null){
			mlinkTicket.cancel();
			mlinkTicket = null;
		}

		// Blanks every listed cookie per domain: {"a.example":"sid;token"} sets "sid=\"\";
		// domain=a.example" and "token=\"\"; domain=a.example" for a.example.
		if (cleanCookie != null) {
			CookieManager cookieManager = CookieManager.getInstance();
			Iterator<String> iterator = cleanCookie.keys();
			String key;
			String value;
			String value_k;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = cleanCookie.optString(key);
				if (StringUtil.isNotBlank(value)) {
					String[] keysList = value.split(";");
					for (String k : keysList) {
						value_k = k + "=\"\"; domain=" + key;
						cookieManager.setCookie(key, value_k);
					}
				}
			}
		}

		// Tells rule subscribers the page is gone; the message carries only this hashCode and
		// isWebviewExit true.
		if(hasBizUrlOverrided){
			OverrideUrlMessage msg = new OverrideUrlMessage(BrowserActivity.this.hashCode());
			msg.isWebviewExit = true;
			BundlePlatform.postMessage(msg);
		}

		BundlePlatform.unregisterMessageReceiver(BrowserEvent.class, receiver);
		super.onDestroy();
		isHookNativeBack = false;
		mOnActivityResultListeners4Media.clear();
		BundlePlatform.postMessage(2,getPostMessage("##destroy##"));

	}

	@Override
	public void onPause() {
		if(browserWebView!=null) {
			browserWebView.pause();
		}
		// The contains check with the identity-equal weakthis keeps each activity in the queue at
		// most once.
		if (!pausedInstance.contains(weakthis)){
			pausedInstance.offer(weakthis);
		}
		TaoLog.d(TAG, "onPause.");
		super.onPause();
		BundlePlatform.postMessage(2,getPostMessage("##hide##"));
	}
	private String getPostMessage(String preString){
		String classname = originalurl + preString;
		if (!TextUtils.isEmpty(originalurl) && originalurl.indexOf("?") != -1) {
			classname = originalurl.split("\\?")[0] + preString;
		}
		return classname;
	}

	/**
	 * 处理WebView和JS桥发来的消息，未处理的交给BrowserController
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Returns true for every code handled here; any other code goes to
		// BrowserController.handleMessage, whose result is returned.
		switch (msg.what) {
			case 1001:
				// Starts the bind-card action with a fixed data URL. If the "data" JSON is missing
				// or malformed, the bundle stays partly filled and the intent is still sent; a
				// missing handler is only logged.
				BundlePlatform.getService(TraceService.class).traceCount("Page_Browser", "BrowserActivity.handleMessage.MYTAOBAO_BIND_CARD", 1);
				Intent intent = new Intent();
				intent.setAction("com.taobao.tao.mytaobao.bindcard");
				intent.setData(Uri.parse("http://m.shop.example/go/goAlipayBindCard.htm"));
				Bundle bundle = new Bundle();

				try {
					JSONObject dataJSONObject = new JSONObject(msg.getData().getString("data"));
					bundle.putInt("fromSource", Integer.valueOf(dataJSONObject.getString("fromSource")));
					bundle.putBoolean("bind_card_switch", dataJSONObject.getBoolean("bind_card_switch"));
					bundle.putString("user_id", dataJSONObject.getString("user_id"));
				} catch (Exception e) {
					//do nothing
				}

				intent.putExtras(bundle);
				try {
					startActivityForResult(intent, MYTAOBAO_BIND_CARD);
				} catch (Exception e) {
					TaoLog.i(TAG, "start BindCardActivity failed: "+e.toString());
				}
				break;
			case 1003:
				// Same as case 1001, but also copies tb_user_id and uses request code 1003.
				BundlePlatform.getService(TraceService.class).traceCount("Page_Browser", "BrowserActivity.handleMessage.MYTAOIAOPU_BIND_CARD", 1);
				intent = new Intent();
				intent.setAction("com.taobao.tao.mytaobao.bindcard");
				intent.setData(Uri.parse("http://m.shop.example/go/goAlipayBindCard.htm"));
				bundle = new Bundle();

				try{
					JSONObject dataJSONObject = new JSONObject(msg.getData().getString("data"));
					bundle.putInt("fromSource",Integer.valueOf(dataJSONObject.getString("fromSource")));
					bundle.putBoolean("bind_card_switch", dataJSONObject.getBoolean("bind_card_switch"));
					bundle.putString("user_id", dataJSONObject.getString("user_id"));
					bundle.putString("tb_user_id", dataJSONObject.getString("tb_user_id"));
				}catch(Exception e){
					// do nothing
				}

				intent.putExtras(bundle);
				try{
					startActivityForResult(intent,MYTAOXIAOPU_BIND_CARD);
				}catch(Exception e){
					TaoLog.i(TAG, "start BindCardActivity failed: "+e.toString());
				}
				break;

			case 59:
				BundlePlatform.getService(TraceService.class).traceCount("Page_Browser", "BrowserActivity.handleMessage.HANDLER_WHAT_FILTERURLSID", 1);
				// Loads the URL carried in msg.obj.
				this.browserWebView.loadUrl((String)msg.obj);
				break;
			case 400:
				// Page start and finish are traced with the url field, which holds the filtered
				// start URL or the last onNewIntent URL, not the page now showing.
				BundlePlatform.getService(TraceService.class).traceH5PageStart(url);
				break;
			case 401:
				BundlePlatform.getService(TraceService.class).traceH5PageFinish(url);
				// msg.obj is the finished page's URL; the js patch lookup and meta handling below
				// use it.
				mYyzUrl=(String) msg.obj;
				String spmurl=(String) msg.obj;
				Usertrackhelper.doEffectUrl(this.className, mYyzUrl, spmurl);
				if (progress.isShown()) {
					progress.setVisibility(View.INVISIBLE);
	                progress.stopCarAnimation();
	                progress.stopPackageAnimation();
				}
				String patchJsStr = getJsPatch(mYyzUrl);
				if (StringUtil.isNotBlank(patchJsStr)) {
					// evaluateJavascript needs API 19; older versions run the patch through
					// loadUrl, which only runs it when written as a javascript: URL.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
						browserWebView.evaluateJavascript(patchJsStr, null);
					}else{
						browserWebView.loadUrl(patchJsStr);
					}
				}
				this.handleMetaInfo();
				break;
			// 关闭页面，来自推送消息时回到首页
			case 1102:
				// For a page opened from a push message, the home URL is opened and the break
				// skips finish, so this page stays.
				if (getIntent().hasExtra("isfrompushMsg")) {
					try {
						Nav.from(getApplicationContext()).toUri("http://m.shop.example/index.htm");
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
				}
				finish();
				break;
			case 1103:
				if (progress.isShown()) {
					progress.setVisibility(View.INVISIBLE);
	                progress.stopCarAnimation();
	                progress.stopPackageAnimation();
				}

			// After the loader is hidden, Injectjs is loaded only when the start URL had
			// hasCustomButton=true.
			if(browserWebView!=null&&hasCustomButton){
				browserWebView.loadUrl(TBBrowserConstants.Injectjs);
			}
				break;
			case 402:
				// On a load error the loader is hidden and the error view shown; url and cause are
				// logged only when both are present.
				if (progress.isShown()) {
					progress.setVisibility(View.INVISIBLE);
	                progress.stopCarAnimation();
	                progress.stopPackageAnimation();
				}
				if(cunErrorView!=null) {
					cunErrorView.setVisibility(View.VISIBLE);
				}
				if (msg.getData() != null && StringUtil.isNotBlank(msg.getData().getString("url")) && StringUtil.isNotBlank(msg.getData().getString("cause"))) {
					Logger.w("CunBrowserException", "url: " + msg.getData().getString("url") + " cause: " + msg.getData().getString("cause"));
				}

				break;
			case 88: {
				// Returns msg.obj as "data" on the launch intent with RESULT_OK. When back()
				// returns false because there is no history, the page finishes with the slide-out
				// animation.
				String result = (String)msg.obj;
				Intent passed = getIntent();
				passed.putExtra("data", result);
				setResult(Activity.RESULT_OK, passed);
				if(!this.browserWebView.back()){
					finish();
					overridePendingTransition(R.anim.h5container_push_right_in, R.anim.h5container_push_right_out);
				}
				break;
			}
			// 导航条控制 -- 关闭当前页
			case 900:
				finish();
				overridePendingTransition(R.anim.h5container_push_right_in, R.anim.h5container_push_right_out);
				break;
			// 导航条控制 --  隐藏/显示导航条
			case 1110:
				// 显示
				if(this.getSupportActionBar()!=null){
					// arg1 1 shows the bar and arg1 0 hides it; other values, and requests
					// matching the current state, change nothing.
					if (msg.arg1 == 1 && !this.getSupportActionBar().isShowing()) {
						this.getSupportActionBar().show();
					}
					// 隐藏
					else if (msg.arg1 == 0 && this.getSupportActionBar().isShowing()) {
						this.getSupportActionBar().hide();
					}
				}
				break;
			// 导航条控制 -- 标题显示控制
			case 1111:
				this.readTitle = (msg.arg1 == 1);
				break;
			// 导航条控制 -- 数据传递
			case 1112:
			case 1119:
				// Both codes return msg.obj as "data" with result code 1 and finish at once,
				// without walking history.
				String data = (String)msg.obj;
				Intent intent1 = new Intent();
				intent1.putExtra("data", data);
				setResult(1, intent1);
				finish();
				break;
			// 导航条控制 -- 右侧Item
			case 1113: {
				// hideActionBarItem in the data bundle clears the sub-right item. Otherwise an
				// ActionBarMenuItem in obj replaces it, and any other obj is ignored.
				if(msg.getData()!=null&&msg.getData().getBoolean("hideActionBarItem", false)) {
					menuItemSubRight = null;
					supportInvalidateOptionsMenu();
				}else  if (msg.obj instanceof ActionBarMenuItem) {
					menuItemSubRight = (ActionBarMenuItem) msg.obj;
					supportInvalidateOptionsMenu();
				}
				break;
			}

			case 1114: {
				//{"title":'',"icon":'',"fromNative":""}
				Bundle bundle1 = (Bundle)msg.obj;
				// A title wins over an icon. With fromNative, the icon is an icon font or a
				// resource name; otherwise it is a bitmap fetched at action bar height.
				// menuItemRight is replaced only when one of these succeeds, that is the setter
				// returns a value of 0 or more, or true.
				if(bundle1.getBoolean("hideActionBarItem", false)){
					menuItemRight = null;
					supportInvalidateOptionsMenu();
					break;
				}
				boolean result1 = false;
				ActionBarMenuItem menuItem = new ActionBarMenuItem();
				String atitle = bundle1.getString("title");
				String aicon = bundle1.getString("icon");

				if(StringUtil.isNotBlank(atitle)){
					menuItem.title = atitle;
					result1 = true;
				}else{
					if(bundle1.getBoolean("fromNative")){
						//从本地取得
						if(bundle1.getBoolean("iconFont")){
							new TIconFontTextView(this).setText(BrowserUtil.getIconFontId(aicon));
							int temp = menuItem.setIconFontId(aicon);
							if(temp >=0){
								result1 = true;
							}
						}else{
							int temp = menuItem.setIconResId(aicon);
							if(temp >=0){
								result1 = true;
							}
						}
					}else{
						result1 =  menuItem.setIconBitmap(aicon, getActionBarHeight());
					}
				}

				if (result1) {
					menuItemRight = menuItem;
					supportInvalidateOptionsMenu();
				}
				break;
			}

			case 1115: {
				// Tries title, then icon, then iconFont; an icon without a fromNative key loads as
				// a resource. Unlike case 1114, the item always replaces menuItemRight, and an
				// onClick listener from the map replaces the JS click event.
				HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
				ActionBarMenuItem menuItem = new ActionBarMenuItem();
				if (map.containsKey("title")) {
					menuItem.title = (String)map.get("title");
				} else if (map.containsKey("icon")) {
					if (map.containsKey("fromNative")) {
						boolean fromNative = (Boolean) map.get("fromNative");
						if (!fromNative) {
							menuItem.setIconBitmap((String) map.get("icon"),getActionBarHeight());
						} else {
							menuItem.setIconResId((String) map.get("icon"));
						}
					} else {
						menuItem.setIconResId((String)map.get("icon"));
					}
				} else if (map.containsKey("iconFont")) {
					String iconFont = map.get("iconFont").toString();
					menuItem.setIconFontId(iconFont);
				}
				if (map.containsKey("onClick")) {
					menuItem.onClickListener = (View.OnClickListener)map.get("onClick");
				}
				menuItemRight = menuItem;
				supportInvalidateOptionsMenu();
				break;
			}

			case 1116:
				// The list is cleared before parsing, so hiding or a parse error leaves an empty
				// overflow list.
				if (menuItemList == null) {
					menuItemList = new ArrayList<ActionBarMenuItem>();
				} else {
					menuItemList.clear();
				}
				Bundle bundle1 = (Bundle) msg.obj;
				if(bundle1.getBoolean("hideActionBarItem", false)){
					supportInvalidateOptionsMenu();
					break;
				}
				String param = bundle1.getString("param");
				JSONObject jsonParam;
				try {
					jsonParam = new JSONObject(param);
				} catch (JSONException e) {
					TaoLog.e(TAG, "actionbar_menu_list parse param error, param: " + param);
					break;
				}
				JSONArray itemsJson = jsonParam.optJSONArray("items");
				if (itemsJson != null) {
					// Items without text are skipped, but index keeps the array position. For
					// items [A, {}, C] the menu gets A with index 0 and C with index 2, and
					// TBNaviBar.moreItem.clicked reports those numbers.
					for (int i = 0; i < itemsJson.length(); i++) {
						JSONObject json = itemsJson.optJSONObject(i);
						ActionBarMenuItem menuItem = new ActionBarMenuItem();
						String text = json.optString("text");
						if (!TextUtils.isEmpty(text)) {
							menuItem.title = text;
							boolean fromNative = json.optBoolean("fromNative", false);
							boolean iconFont = json.optBoolean("iconFont", false);
							String item_icon = json.optString("icon");
							if (fromNative) {
								if (iconFont) {
									menuItem.setIconFontId(item_icon);
								} else {
									menuItem.setIconResId(item_icon);
								}
							} else {
								menuItem.setIconBitmap(item_icon, getActionBarHeight());
							}
							menuItem.data = new Intent();
							menuItem.data.putExtra("index", i);
							menuItemList.add(menuItem);
						}
					}
				}
				supportInvalidateOptionsMenu();
				break;
			case 1117: {
				Bundle bundle2 = (Bundle)msg.obj;
				if(bundle2.getBoolean("hideActionBarItem", false)){
					isaddDesktop = false;
					supportInvalidateOptionsMenu();
					break;
				}
				// The byte array takes precedence over bitmap_file; with neither, shortcut_bitmap
				// keeps its previous value.
				shortcut_title = bundle2.getString("title");
				shortcut_icon = bundle2.getString("icon");
				shortcut_url = bundle2.getString("url");
				shortcut_buttonText = bundle2.getString("buttonText");
				byte[] bitmap  = bundle2.getByteArray("bitmap");
				String bitmap_file  = bundle2.getString("bitmap_file");
				if(bitmap!=null){
					shortcut_bitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
				}else if(StringUtil.isNotBlank(bitmap_file)){
					shortcut_bitmap = BitmapFactory.decodeFile(bitmap_file);
				}
				isaddDesktop = true;
				supportInvalidateOptionsMenu();
				break;
			}

			case 1109:
				Bundle result1 = (Bundle) msg.obj;
				// When either link field is set, the icon at linkhref is downloaded without
				// resume. The menu shows the custom item only while mlinkhref is non-empty and
				// bitmap is decoded.
				mlinkhref = result1.getString("linkhref");
				mlinkonclick = result1.getString("linkonclick");
				if (!TextUtils.isEmpty(mlinkhref) || !TextUtils.isEmpty(mlinkonclick)) {
					try {
						DownloadOption option = new DownloadOption();
						option.resumable = false;
						option.callback = new DownloadCallback.DownloadSuccessCallback() {
							@Override
							public void onSuccess(String result) {
								// Only a callback whose id matches the pending ticket is used, and
								// the ticket is then cleared.
								if (mlinkTicket != null && StringUtil.equals(mlinkTicket.getId(), result)) {
									File file = mlinkTicket.getResult();
									bitmap = BitmapFactory.decodeFile(file.getPath());
									if (bitmap != null) {
										supportInvalidateOptionsMenu();
									}
									mlinkTicket = null;
								}
							}
						};
						mlinkTicket = BundlePlatform.getService(ApiService.class).downloadFile(mlinkhref, option);
					} catch (Exception e) {
					}
				}
				break;
			//用外部应用打开链接
			case 136:
				// Any scheme goes to the system resolver; with no matching app, a centred toast is
				// shown.
				Uri uri1 = Uri.parse((String)msg.obj);
				Intent intent12 = new Intent(Intent.ACTION_VIEW, uri1);
				try {
					startActivity(intent12);
				} catch (ActivityNotFoundException e) {
					Toast mToast = Toast.makeText(BrowserActivity.this, "对不起，您的设备找不到相应程序", Toast.LENGTH_LONG);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				}
				break;
			case 1104:
				try {
					// Exceptions from setTitleInternal, such as a colour string that does not
					// parse, are logged, not thrown.
					setTitleInternal(msg);
				} catch (Exception e) {
					Logger.log(e);
				}
				break;
			case 1106:
				// Kept until onActivityResult answers request 2688.
				mUploadMsg = (ValueCallback<Uri>)msg.obj;
				break;
			case 1107:
				mMultiUploadMsg = (ValueCallback<Uri[]>)msg.obj;
				break;
			case 1125: {
				String onOff = (String)msg.obj;
				// "1" hides the action bar and any other value shows it.
				if ("1".equals(onOff)) {
					if (this.getSupportActionBar() != null) {
						getSupportActionBar().hide();
					}
				} else {
					if (this.getSupportActionBar() != null) {
						getSupportActionBar().show();
					}
				}
				break;

			}

			case 1124: {
				Boolean isOpen = (Boolean) msg.obj;
				// true hides the bar and forces landscape; false shows it and forces portrait.
				if (isOpen){
					if (this.getSupportActionBar() != null) {
						this.getSupportActionBar().hide();
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
					if (this.getSupportActionBar() != null) {
						this.getSupportActionBar().show();
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			break;
			case 1120: {
				Bundle result11 = msg.getData();
				if(result11!=null&&result11.getString("params")!=null) {
					showFlowBar(result11.getString("params"));
				}
				break;
			}
			case 1121: {
				Bundle result11 = msg.getData();
				if(result11!=null&&result11.getString("params")!=null) {
					showTabBar(result11.getString("params"));
				}
				break;
			}
			case 1122: {
				Bundle result11 = msg.getData();
				if(result11!=null&&result11.getString("params")!=null) {
					hiddenFlowBar(result11.getString("params"));
				}
				break;
			}
			case 1123: {
				hiddenTabBar();
				break;
			}

			case 1126:
				// Turns back-key hooking on; only onDestroy turns it off again.
				isHookNativeBack = true;
				break;
			case 1127:
				browserController.addListener(msg.obj);
				break;
			case 1128:
				browserController.removeListener(msg.obj);
				break;
			case 1129:
				// Enters full-screen landscape; case 1130 shows the bar again, forces portrait and
				// clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS.
				if (this.getSupportActionBar() != null) {
					this.getSupportActionBar().hide();
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			case 1130:
				if (this.getSupportActionBar() != null) {
					this.getSupportActionBar().show();
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.getWindow().setAttributes(attrs);
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				break;
			case 1213: {
				// Like case 1115, but fromNative and iconFont are boolean switches, and any other
				// icon goes through setIconBitmapBySafe.
				HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
				ActionBarMenuItem menuItem = new ActionBarMenuItem();
				if (map.containsKey("title")) {
					menuItem.title = (String)map.get("title");
				} else if (map.containsKey("icon")) {
					if (map.containsKey("fromNative") && (Boolean) map.get("fromNative")) {
						menuItem.setIconResId((String) map.get("icon"));
					} else if (map.containsKey("iconFont") && (Boolean) map.get("iconFont")) {
						menuItem.setIconFontId(map.get("icon").toString());
					} else {
						menuItem.setIconBitmapBySafe((String) map.get("icon"), getActionBarHeight());
					}
				}
				if (map.containsKey("onClick")) {
					menuItem.onClickListener = (View.OnClickListener)map.get("onClick");
				}
				menuItemRight = menuItem;
				supportInvalidateOptionsMenu();
				break;
			}
			default:
				return BrowserController.handleMessage(this,browserWebView, msg, msg.what);
		}
		return true;
	}

	/**
	 * Applies a TitleBean from message 1104 and does nothing without an action bar. A customtitle
	 * query parameter on the current page replaces the bean's title. While readTitle is false, the
	 * title is blanked unless arg1 is 111. A non-empty title is set only when its priority is at
	 * least titlePriority: after a priority 2 title, a priority 1 title is dropped and another
	 * priority 2 title replaces it. Colours are applied regardless of priority.
	 */
	private void setTitleInternal(Message msg){
		ActionBar actionBar = getSupportActionBar();
		if(actionBar==null){
			return ;
		}

		if(msg.obj instanceof TitleBean){
			TitleBean titleBean = (TitleBean)msg.obj;
			String title = titleBean.getTitle();
			int priority = titleBean.getPriority();

			if (browserWebView != null && browserWebView.getUrl()!=null) {
				Uri uri = Uri.parse(browserWebView.getUrl());
				String customTitle = uri.getQueryParameter("customtitle");
				if(StringUtil.isNotBlank(customTitle)){
					title = customTitle;
				}
			}

			if(!this.readTitle&&msg.arg1!=111){
				title = "";
			}
			if (!TextUtils.isEmpty(title) && priority >= titlePriority) {
				actionBar.setTitle(title);
				titlePriority = priority;
			}

			if (!TextUtils.isEmpty(titleBean.getTitleColor())) {
				if (mToolbar != null) {
					mToolbar.setTitleTextColor(Color.parseColor(titleBean.getTitleColor()));
				}
			}
			if(!TextUtils.isEmpty(titleBean.getTitleViewBgColor())){
				actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(titleBean.getTitleViewBgColor())));
			}
		}
	}

	/**
	 * Returns the script of a jsPatch entry whose key matches the loaded URL by
	 * UrlHelper.isEqualOnHostAndPath, or null when none matches or the URL does not parse. If
	 * several keys match, HashMap order decides which wins.
	 */
	private String getJsPatch(String url) {
		Uri key_loadUri = UrlHelper.parseIgnoreException(url);
		if (key_loadUri == null) {
			return null;
		}

		Iterator<Map.Entry<String, String>> it = jsPatch.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			Uri key_patchUri = UrlHelper.parseIgnoreException(entry.getKey());
			if (UrlHelper.isEqualOnHostAndPath(key_patchUri, key_loadUri)) {
				return entry.getValue();
			}
		}

		return null;
	}

	/**
	 * 前置拦截
	 */
	private String preBrowserFilter(String originalurl) {
		// Used by onNewIntent. An empty URL sends message 900, which finishes the page. Unlike
		// onCreate, basefiltrate is not run, and a filtrate hit returns null without finishing. A
		// null preload result loads the raw URL directly and also returns null.
		if(TextUtils.isEmpty(originalurl)){
			TaoLog.w(TAG, "originalurl is null, and finish activity.");
			mHandle.sendEmptyMessage(900);
			return null;
		}
		final UrlPreloadFilter f = new UrlPreloadFilter(this, getIntent(), mHandle, browserWebView);
		String tempurl = f.preloadURL(originalurl);
		if (tempurl == null) {
			browserWebView.superLoadUrl(originalurl);
			TaoLog.w(TAG,"UrlpreLoadFilter result is null, and call superLoadUrl.");
			return null;
		}

		if (f.filtrate(tempurl)) {
			return null;
		}
		return tempurl;
	}

	@Override
	public void onNewIntent(Intent intent) {
		TaoLog.d(TAG, "onNewIntent.");

		// The myBrowserUrl extra wins here and the data string is the fallback. A non-null
		// filtered URL resets the action bar items and loads. If the activity is already
		// finishing, the URL is reopened through Nav with the HYBRID_UI category.
		if(intent != null) {
			String newUrl = null;
			try {
				newUrl = intent.getStringExtra("myBrowserUrl");
			} catch (Exception e) {
				TaoLog.e(TAG, "fail to get intent extras");
			}
			newUrl = TextUtils.isEmpty(newUrl) ? intent.getDataString() : newUrl;
			url = preBrowserFilter(newUrl);
			TaoLog.d("CunTao", "Browser : onNewIntent 2:" + url);
			if (browserWebView != null && url!=null) {
				reSetActionbarDefault();
				browserWebView.loadUrl(url);
			}
			if (isFinishing()) {
				try {
					Nav.from(this).withCategory("com.taobao.intent.category.HYBRID_UI").toUri(url);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks WebView history or finishes, and always consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (browserWebView.canGoBack()) {
				browserWebView.back();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void handleMetaInfo() {
		// Runs after each page finish. The meta script's result is stored in the meta manager, and
		// the non-blank values for its known keys go to CunMetaApiManager; a null script skips
		// this step.
		CunMetaApiManager.init();
		final String script = BrowserUtil.getMetaDataScript();
		if(script == null){
			return;
		}
		browserWebView.evaluateJavascript(script, new ValueCallback<String>() {

			@Override
			public void onReceiveValue(String metaValue) {
				WVMetaManager.getInstance().setMetaData(metaValue);
				JSONObject json = WVMetaManager.getInstance().getMetaData();
				if(json == null){
					return;
				}
				HashMap<String,String> params = new HashMap<String, String>();
				for (String key : WVMetaManager.getInstance().getMetaKeys()) {
					String value = json.optString(key);
					if (StringUtil.isNotBlank(value)) {
						params.put(key, value);
					}
				}
				CunMetaApiManager.tryCallMetaApiIfAvailable(BrowserActivity.this, browserWebView, params);
			}
		});
	}

	/**
	 * 处理返回按钮
	 */
	@Override
	public boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (browserWebView == null) {
				return false;
			}

			//如果注册了onBackPressed事件，点击返回按钮通过callbackId回调到js
			if (isHookNativeBack && !this.isHookNativeBackByJs) {
				browserWebView.evaluateJavascript("(function() {if(typeof(_windvane_backControl)!=='undefined') return _windvane_backControl(); else return 'false';})()",
						new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String isController) {
								if (!"false".equals(isController.replace("\"", "").replace("'", ""))) {
									//触发js的事件
									browserWebView.getWVCallBackContext().fireEvent("wvBackClickEvent", "{}");
								} else {
									String keyCommand = "input keyevent "+KeyEvent.KEYCODE_BACK;
									Runtime runtime = Runtime.getRuntime();
									try {
										runtime.exec(keyCommand);
									} catch (IOException e) {
										e.printStackTrace();
									}
									isHookNativeBackByJs = true;
								}
							}
						});
				return true;
			}
			//标志是否hookback事件
			isHookNativeBackByJs = false;
			//返回按钮传递给js
			WVCallBackContext callBackContext = browserWebView.getWVCallBackContext();
			callBackContext.fireEvent("WV.Event.Key.Back", "{}");

			if (WVMonitorService.getPerformanceMonitor() != null) {
				WVMonitorService.getPerformanceMonitor().didExitAtTime(
						browserWebView.getUrl(), System.currentTimeMillis());
			}

			//加载动画中点击则打断后加载并返回
			if (progress.isShown()) {
				// A back press while the loader shows stops the load and hides the loader instead
				// of navigating.
				progress.setVisibility(View.INVISIBLE);
                progress.stopCarAnimation();
                progress.stopPackageAnimation();
				browserWebView.stopLoading();
				return true;
			}

			String url = browserWebView.getUrl();
			if(!TextUtils.isEmpty(url)){
				try{
					Uri uri = Uri.parse(url);
					// disallowback=true turns history back off for the rest of this activity,
					// because nothing sets the flag back to true.
					if(uri!=null&&"true".equals(uri.getQueryParameter("disallowback"))){
						alloweWebViewHistoryBack = false;
					}
				}catch(Exception e){

				}
			}

			if(!alloweWebViewHistoryBack){
				this.finish();
				return true;
			}

			if (browserWebView.canGoBack()) {
				browserWebView.back();
			} else {
				this.finish();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The WebView sees every result first. Request 2688 then answers the file chooser, 7000
		// passes the data extra to the page, and any other code goes to the media listeners.
		browserWebView.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == 2688) {
			if (intent != null && resultCode == Activity.RESULT_OK) {
				// The single-file callback wins. For the multi-file one, a data URI gives a
				// one-element array; otherwise ClipData items (API 16 and up) fill it, and with
				// neither, null is delivered.
				if (mUploadMsg != null) {
					mUploadMsg.onReceiveValue(intent.getData());
				} else if(mMultiUploadMsg != null) {
					String dataString = intent.getDataString();
					boolean result = StringUtil.isNotBlank(dataString);
					Uri[] results = null;
					if(result){
						results = new Uri[] { Uri.parse(intent.getDataString()) };
					} else{
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
							ClipData clipData = intent.getClipData();

							if (clipData != null) {
								results = new Uri[clipData.getItemCount()];
								for(int i = 0; i < clipData.getItemCount(); i++){
									results[i] = clipData.getItemAt(i).getUri();
								}
							}
						}
					}
					mMultiUploadMsg.onReceiveValue(results);
				}
			} else {
				// On cancel or missing data, both callbacks that are set receive null.
				if (mUploadMsg != null) {
					mUploadMsg.onReceiveValue(null);
				}
				if (mMultiUploadMsg != null) {
					mMultiUploadMsg.onReceiveValue(null);
				}
			}
			// Both callbacks are cleared, so each chooser is answered at most once.
			mUploadMsg = null;
			mMultiUploadMsg = null;
		}else if (requestCode == 7000) {
			if(intent == null){
				return;
			}
			try{
				String data = intent.getStringExtra("data");
				browserWebView.setDataOnActive(data);
			} catch (Exception e) {
			}

		}else {
			// Iterates backwards, so removing index i does not shift the entries still to visit.
			for (int i = mOnActivityResultListeners4Media.size() - 1; i >= 0; i--) {
				OnActivityResultListener onActivityResultListener = mOnActivityResultListeners4Media.get(i);
				onActivityResultListener.onActivityResult(requestCode, resultCode, intent);
				if(onActivityResultListener.isNeedRemoveAfterInvoke()) {
					mOnActivityResultListeners4Media.remove(i);
				}
			}
		}
	}

	public void setUploadMsg(ValueCallback<Uri> uploadMsg) {
		this.mUploadMsg = uploadMsg;
	}

	/**
	 * Clears the right item, overflow list, link button and shortcut item; menuItemSubRight and
	 * the link bitmap are kept.
	 */
	public void reSetActionbarDefault() {
		isaddDesktop = false;
		mlinkhref = null;
		this.menuItemRight = null;
		this.menuItemList = null;
		supportInvalidateOptionsMenu();
	}
	
	/**
	 * Refuses while the loader is visible or progress is null, returning false so that the refresh
	 * menu click is not consumed. Otherwise WV.Event.Page.Refresh fires before the reload.
	 */
	public final boolean refreshCurrentPage(){
		if (progress != null && progress.getVisibility() != View.VISIBLE) {
			BundlePlatform.getService(TraceService.class).widgetUsed("RefreshWebView", (Map) null);
			if(browserWebView!=null){
				final WVCallBackContext callback = browserWebView.getWVCallBackContext();
				callback.fireEvent("WV.Event.Page.Refresh");
				browserWebView.reload();
			}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Rebuilt from the current fields on each invalidation, in this order: refresh, link
		// button, sub-right, right, overflow list, add-to-desktop.
		MaterialThemeColorBean colorBean = UIKitGlobalManager.getInstance().getMaterialThemeColorBean();
		Drawable drawable = ContextCompat.getDrawable(this,R.drawable.tb_icon_actionbar_refresh);
		Drawable menuDrawable = new InverseColorDrawable(drawable,colorBean.getToolbarRightRefreshIconColor());
		MenuItem refItem = menu.add("刷新").setIcon(menuDrawable);
		MenuItemCompat.setShowAsAction(refItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		refItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return refreshCurrentPage();
			}
		});
		// The link button needs both a non-empty mlinkhref and a decoded bitmap.
		if(!TextUtils.isEmpty(mlinkhref)&&bitmap!=null){
			BitmapDrawable drawable2 = new BitmapDrawable(getResources(), bitmap);
			MenuItem refItem1 = menu.add("自定义").setIcon(drawable2);
			MenuItemCompat.setShowAsAction(refItem1, MenuItem.SHOW_AS_ACTION_IF_ROOM);
			refItem1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if(!TextUtils.isEmpty(mlinkonclick)&&browserWebView!=null){
						browserWebView.loadUrl("javascript:"+mlinkonclick);
						return true;
					}
					return false;
				}
			});
		}
		if(browserWebView!=null) {
			// Cached here for the click handlers below and for showTabBar.
			this.wvContext = browserWebView.getWVCallBackContext();
		}
		if (menuItemSubRight != null) {
			// Icon source order: resource id, icon font id, bitmap, then the title drawn in the
			// icon font. A non-blank title also adds SHOW_AS_ACTION_WITH_TEXT.
			MenuItem subRighMenuItem = menu.add(StringUtil.defaultIfBlank(menuItemSubRight.title));
			if(menuItemSubRight.iconResId > 0){
				subRighMenuItem.setIcon(menuItemSubRight.iconResId);
			}else if(menuItemSubRight.iconFontId > 0){
				setIconFontItem(subRighMenuItem,menuItemSubRight.iconFontId);
			}else if(menuItemSubRight.iconBitemap != null){
				subRighMenuItem.setIcon(new BitmapDrawable(getResources(), menuItemSubRight.iconBitemap));
			}else if(!TextUtils.isEmpty(menuItemSubRight.title)){
				setIconFontItem(subRighMenuItem,menuItemSubRight.title);
			}
			MenuItemCompat.setShowAsAction(subRighMenuItem,
					MenuItem.SHOW_AS_ACTION_ALWAYS | (StringUtil.isBlank(menuItemSubRight.title) ? 0 : MenuItem.SHOW_AS_ACTION_WITH_TEXT));
			subRighMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (wvContext != null) {
						wvContext.fireEvent("didClickSubRightButton", "{}");
					}
					return true;
				}
			});
		}

		if (menuItemRight != null) {
			MenuItem RighMenuItem = menu.add(StringUtil.defaultIfBlank(menuItemRight.title));
			if(menuItemRight.iconResId > 0){
				RighMenuItem.setIcon(menuItemRight.iconResId);
			}else if(menuItemRight.iconFontId > 0){
				setIconFontItem(RighMenuItem,menuItemRight.iconFontId);
			}else if(menuItemRight.iconBitemap != null){
				RighMenuItem.setIcon(new BitmapDrawable(getResources(), menuItemRight.iconBitemap));
			}
			MenuItemCompat.setShowAsAction(RighMenuItem,
					MenuItem.SHOW_AS_ACTION_ALWAYS | (StringUtil.isBlank(menuItemRight.title) ? 0 : MenuItem.SHOW_AS_ACTION_WITH_TEXT));
			// A native listener from messages 1115 or 1213 replaces the
			// TBNaviBar.rightItem.clicked event.
			final View.OnClickListener onClickListener = menuItemRight.onClickListener;
			RighMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if(onClickListener != null){
						onClickListener.onClick(item.getActionView());
					} else if(wvContext != null) {
						wvContext.fireEvent("TBNaviBar.rightItem.clicked", "{}");
					}
					return true;
				}
			});
		}

		if (mToolbar!=null) {
			Drawable drawable_more = ContextCompat.getDrawable(this,R.drawable.cun_uikit_actionbar_menu_moreoverflow_ic);
			Drawable menuDrawable_more = new InverseColorDrawable(drawable_more,colorBean.getToolbarOverflowIconColor());
			mToolbar.setOverflowIcon(menuDrawable_more);
		}

		if (menuItemList != null && !menuItemList.isEmpty()) {
			for (ActionBarMenuItem item : menuItemList) {
				MenuItem menuItem = menu.add(item.title);
				if(item.iconResId > 0){
					menuItem.setIcon(item.iconResId);
				}else if(item.iconFontId > 0){
					setIconFontItem(menuItem,item.iconFontId);
				}else if(item.iconBitemap != null){
					menuItem.setIcon(new BitmapDrawable(getResources(), item.iconBitemap));
				}else if(!TextUtils.isEmpty(item.title)){
					setIconFontItem(menuItem,item.title);
				}
				menuItem.setIntent(item.data);
				// Overflow items are set with SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW.
				MenuItemCompat.setShowAsAction(menuItem,
						MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Reports the stored array index; an item without an intent sends {}.
						JSONObject result = new JSONObject();
						int index = -1;
						if (item.getIntent() != null) {
							index = item.getIntent().getIntExtra("index", -1);
						}
						if (index >= 0) {
							try {
								result.put("index", index);
							} catch (JSONException e) {
							}
						}
						if (wvContext != null) {
							wvContext.fireEvent("TBNaviBar.moreItem.clicked", result.toString());
						}
						return true;
					}
				});
			}
		}
		if (isaddDesktop) {
			// An empty button text falls back to the default label.
			if(TextUtils.isEmpty(shortcut_buttonText)){
				shortcut_buttonText = "添加到桌面";
			}
			MenuItem refItem2 = menu.add(shortcut_buttonText).setIcon(R.drawable.browser_addtodesktop);
			MenuItemCompat.setShowAsAction(refItem2, MenuItem.SHOW_AS_ACTION_NEVER);
			refItem2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					BrowserUtil.createShortCut(BrowserActivity.this, shortcut_url, shortcut_title, shortcut_bitmap);
					return true;
				}
			});
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On one manufacturer only, invalidates the menu on the first focus change.
		if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(
				"Xiaomi") && !invalidateOnce) {
			supportInvalidateOptionsMenu();
			invalidateOnce = true;
		}
	}

	@Override
	public void addOnActivityResultListener(OnActivityResultListener listener) {
		// Null and duplicate listeners are ignored.
		if(listener == null || mOnActivityResultListeners4Media.contains(listener)) {
			return;
		}
		mOnActivityResultListeners4Media.add(listener);
	}

	//显示浮层
	private void showFlowBar(String params) {
		// The id returned by init keys flowBarMap. A bar already shown with that id is removed
		// before the new layout is added to the content root.
		FlowBar flowBar = new FlowBar(this);
		String id = flowBar.init(params);
		if (flowBarMap.containsKey(id)) {
			hiddenFlowBar(id);
		}
		RelativeLayout bLayout = flowBar.createLayout();
		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		parent.addView(bLayout);
		flowBarMap.put(id, bLayout);
	}

	//隐藏浮层
	private void hiddenFlowBar(String id) {

		// Drops the map entry even when its view is no longer attached.
		RelativeLayout bLayout = flowBarMap.get(id);
		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		if (flowBarMap.containsKey(id)) {
			flowBarMap.remove(id);
		}
		if (bLayout != null
				&& bLayout.getParent()!=null) {
			parent.removeView(bLayout);
		}
	}

	//显示底部条
	private void showTabBar(String params) {
		//避免重复展现
		if (mTabBarLayout != null) {
			return;
		}
		// Only one tab bar is kept. It is built with wvContext, which is set only after
		// onCreateOptionsMenu has run.
		TabBar topBar = new TabBar(this);
		topBar.init(params,wvContext);
		mTabBarLayout = topBar.createLayout();
		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		parent.addView(mTabBarLayout);
	}

	//隐藏底部条
	private void hiddenTabBar() {
		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		if (mTabBarLayout != null
				&& mTabBarLayout.getParent()!=null) {
			parent.removeView(mTabBarLayout);
			mTabBarLayout = null;
		}
	}

	/**
	 * Draws the glyph for a font id into a bitmap icon: bold, text size 18, fixed grey colour.
	 */
	private void setIconFontItem(MenuItem refresh,int iconFontId){
		TIconFontTextView iconFontTextView = new TIconFontTextView(this);
		iconFontTextView.setText(iconFontId);
		iconFontTextView.setTextSize(18);
		//设置文本加粗
		iconFontTextView.getPaint().setFakeBoldText(true);
		iconFontTextView.setTextColor(Color.parseColor("#5f646e"));
		Typeface iconfont = Typeface.createFromAsset(getAssets(), "uik_iconfont.ttf");
		iconFontTextView.setTypeface(iconfont);
		Bitmap bitmap = BrowserUtil.convertViewToBitmap(iconFontTextView);
		refresh.setIcon(new BitmapDrawable(getResources(), bitmap));
	}

	/**
	 * Draws a string in the icon font at dip2px(24) with the theme's right-icon colour. A missing
	 * font asset is logged and the default typeface is used.
	 */
	private void setIconFontItem(MenuItem refresh,String iconFont){
		TIconFontTextView iconFontTextView = new TIconFontTextView(this);
		iconFontTextView.setText(iconFont);
		iconFontTextView.setTextSize(UIHelper.dip2px(this,24));
		//设置文本加粗
		iconFontTextView.getPaint().setFakeBoldText(true);
		iconFontTextView.setTextColor(UIKitGlobalManager.getInstance().getMaterialThemeColorBean().getToolbarRightIconColor());
		try {
			Typeface iconfont = Typeface.createFromAsset(getAssets(), "uik_iconfont.ttf");
			iconFontTextView.setTypeface(iconfont);
		}catch (Exception e){
             Logger.log(e);
		}
		Bitmap bitmap = BrowserUtil.convertViewToBitmap(iconFontTextView);
		refresh.setIcon(new BitmapDrawable(getResources(), bitmap));
	}

	private float getActionBarHeight() {
		int[] abSzAttr = new int[] {android.R.attr.actionBarSize};
		TypedArray types = obtainStyledAttributes(abSzAttr);
		// Returns 0 when the theme lacks actionBarSize.
		return types.getDimension(0, 0);
	}

	@Override
	public void onNetworkChanged(int status) {
		//通知js层网络状态发生了变化
		browserController.notifyNetworkStatusChanged(status);
	}
	//用户体验行为监控
	public void userPageBehaviorAction(String url){
		//记录用户跳转打点发布
		try {
			// Only builds a JSON record and writes it to the debug log; failures are ignored.
			com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
			params.put("pageName", url);
			params.put("pageSpmb", "");
			params.put("traceTime",System.currentTimeMillis());
			params.put("pageStatus","pageAppear");
			TaoLog.d("UserPageBehavior", url,params.toJSONString());
		} catch (Exception e){

		}

	}
    //h5页面增加水印
	private void addWaterMask(String url){
		//配置为页面关键字的JSON数组，当前url包含其中任一关键字时展示水印
		String wasterMaskProgrammerLayerConfig = BundlePlatform.getService(ConfigCenterService.class).getConfig("WaterMaskConfig", null);
		if(StringUtil.isBlank(wasterMaskProgrammerLayerConfig)){
			return;
		}
		try{
			List<String> configKey = com.alibaba.fastjson.JSON.parseArray(wasterMaskProgrammerLayerConfig, String.class);

			if (configKey == null || configKey.isEmpty()) {
				return;
			}
			//判断
			 boolean needShowWasterMask = false;
			//遍历， 判断是否有匹配的配置
			for(String key : configKey){
				if(StringUtil.isNotBlank(key)){
					if(StringUtil.isNotBlank(url) && url.contains(key)){
						needShowWasterMask = true;
					}
				}
			}

			if(needShowWasterMask){
				//获取贴图的view
                View banner = findViewById(R.id.browser_root_water_mask_layout);
				WatermarkUtils.setWatermarkDrawableRes(banner,R.color.waster_mask_text_color, R.color.transparent);
			}
		}catch(Exception e){
			Logger.e("CunWeexMainActivity", e.getMessage());
		}

	}

	/**
	 * 复制纯文本到剪贴板
	 */
	public  static void putTextIntoClipboard(Context context,String text){
		// Failures, such as a missing clipboard service, are only printed.
		try{
			ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText("copy text", text);
			clip.setPrimaryClip(data);
		}catch(Throwable e){
            e.printStackTrace();
		}
	}
	/**
	 * Only the latest download is tracked, because each onDownloadStart overwrites downloadId,
	 * path and type.
	 */
	private DownloadManager downloadManager;
	private long downloadId;
	private String downloadFilePath = null;
	private String downloadFileType = null;
	/**
	 * Each completion broadcast triggers checkStatus, which looks only at downloadId.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkStatus();
		}
	};

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		String fileType = FileConstant.getFileType(mimetype);

		if (TextUtils.isEmpty(fileType) && url.lastIndexOf(".") != -1) { // 类型匹配不到，直接用后缀赋值
			fileType = url.substring(url.lastIndexOf("."));
		}
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			//漫游时不允许下载
			request.setAllowedOverRoaming(false);
			//设置通知栏标题
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			request.setTitle("文件下载中");
			request.setDescription("请稍等..");

			request.setVisibleInDownloadsUi(true);
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), System.currentTimeMillis() + fileType);
			request.setDestinationUri(Uri.fromFile(file));
			downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			downloadId = downloadManager.enqueue(request);
			Toast.makeText(BrowserActivity.this,"文件在后台开始下载中...",Toast.LENGTH_SHORT).show();
			registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			downloadFilePath = file.getPath();
			downloadFileType = fileType;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(BrowserActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
		}
	}

	private void checkStatus() {
		if (downloadManager == null) {
			return;
		}
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		// PAUSED shows a toast and falls through to the PENDING break. SUCCESSFUL and FAILED close
		// the cursor, and FAILED also unregisters the receiver.
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
				//活动状态
				case DownloadManager.STATUS_PAUSED:
					Toast.makeText(BrowserActivity.this, "下载已暂停", Toast.LENGTH_SHORT).show();
				case DownloadManager.STATUS_PENDING:
					break;
				//下载完全
				case DownloadManager.STATUS_SUCCESSFUL:
					downloadSuccessful("file", downloadFilePath);
					c.close();
					break;
				case DownloadManager.STATUS_FAILED:
					Toast.makeText(BrowserActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
					c.close();
					unregisterReceiver(downloadReceiver);
					break;
			}
		}
	}

	private void downloadSuccessful(final String type, final String path) {
		// The snackbar's view action opens images through jumpToAlbum, and other files with the
		// MIME type mapped from the last download's file type.
		String tips = "文件";
		if ("image".equals(type)) {
			tips = "图片";
		}
		Snackbar mSnackbar = Snackbar.make(browserWebView, tips + "已保存至：" + path, Snackbar.LENGTH_LONG);
		mSnackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
		mSnackbar.setAction("查看", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("image".equals(type)) {
					jumpToAlbum(path);
				} else {
					BrowserActivity.openAndroidFile(BrowserActivity.this, path, FileConstant.getMimeType(downloadFileType));
				}
			}
		});
		mSnackbar.show();
	}

	public static void openAndroidFile(Context context, String filePath, String mimeType) {
		if (TextUtils.isEmpty(mimeType)) {
			mimeType = "*/*";
		}
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= 24) {
			//重置VmPolicy，允许以file://方式把文件交给其他应用
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		File file = new File(filePath);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, mimeType);
		try {
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(context, "没找到可以使用的应用，您可以从文件管理中打开", Toast.LENGTH_LONG).show();
		}
	}

	//跳转到其他应用查看
	public void jumpToAlbum(String imagePath) {
		if (Build.VERSION.SDK_INT >= 24) {
			Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".media.FileProvider", new File(imagePath)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			BrowserActivity.startOtherActivity(this, intent, "没找到可以使用的应用");
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(new File(imagePath));
			intent.setDataAndType(uri, "image/*");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BrowserActivity.startOtherActivity(this, intent, "没找到可以使用的应用");
		}
	}

	public static void startOtherActivity(Context context, Intent intent, String erreur) {
		// Starts only when an activity resolves the intent; a context that is not an Activity gets
		// FLAG_ACTIVITY_NEW_TASK.
		if (BrowserActivity.canOpenWith(context, intent, 0)) {
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else {
			Toast.makeText(context, erreur, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True when more than limite activities resolve the intent; with limite 0, one is enough.
	 */
	public static boolean canOpenWith(Context context, Intent intent, int limite) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list =
				packageManager.queryIntentActivities(intent, 0);
		return list.size() > limite;
	}

}
