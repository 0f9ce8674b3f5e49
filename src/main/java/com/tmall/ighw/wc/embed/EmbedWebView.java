/*
 * Embeds a child web page, as a native web view, inside a parent web page and relays events
 * between the two. The config value config_embed_multi_webview picks the mode. In multi mode each
 * embed builds its own WebViewHolder and destroys it on detach. Otherwise holders are cached per
 * activity by embed id, reused when the same id is embedded again, paused, resumed and destroyed
 * with the activity, and only blanked on detach. The parent reaches the child through
 * postNotification2Child, the child reaches the parent through postNotification2Parent, and page
 * start, finish and error go to the parent as events.
 */
package com.tmall.ighw.wc.embed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.common.utility.AndroidUtils;
import com.tmall.ighw.configcenter.ConfigUtils;
import com.tmall.ighw.configcenter.Configuration;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.WebViewFactory;
import com.tmall.ighw.wc.annotations.Version;
import com.tmall.ighw.wc.webkit.WebViewClientHolder;
import com.tmall.ighw.wc.webkit.WebViewHolder;

import java.util.HashMap;
import java.util.Map;

@Version(3)
public class EmbedWebView extends EmbedView {

    private static final String TYPE = "WebView";
    private static final String LOG_POINT = "EmbedWebView";

    private static final String ACTION_POST_NOTIFICATION_TO_CHILD = "postNotification2Child";
    private static final String ACTION_POST_NOTIFICATION_TO_PARENT = "postNotification2Parent";

    // Web views kept per activity, keyed by embed id, when a single web view is shared
    private static Map<Activity, Map<String, WebViewHolder>> webViewHolderMap = new HashMap<>();
    /**
     * Created once, only in shared mode, and registered on the Application so that each activity's
     * resume, pause and destroy reach its cached holders.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Null until the first isMultiWebView call; after that the parsed config value is reused, so
     * later config changes are not seen.
     */
    private static Boolean multiWebView;
    private static final String FOCUS_FLAG = "__active";

    private static boolean isMultiWebView() {
        if (multiWebView != null) {
            return multiWebView;
        }
        String val = Configuration.getInstance().getConfigOrDefault("config_embed_multi_webview", "true");
        multiWebView = ConfigUtils.parseBoolean(val);
        return multiWebView;
    }

    /**
     * Does nothing in multi mode, for a non-Application context, or when callbacks already exist,
     * so repeated calls from generateAndroidView register at most once.
     */
    private static void register(Context context) {
        if (isMultiWebView()) {
            return;
        }

        if (!(context instanceof Application)) {
            return;
        }
        if (activityLifecycleCallbacks != null) {
            return;
        }

        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only activities that hold cached holders are touched; any other activity has no
                // entry and returns here.
                Map<String, WebViewHolder> webViewHolderList = webViewHolderMap.get(activity);
                if (webViewHolderList == null) {
                    return;
                }
                for (WebViewHolder held : webViewHolderList.values()) {
                    held.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Map<String, WebViewHolder> webViewHolderList = webViewHolderMap.get(activity);
                if (webViewHolderList == null) {
                    return;
                }
                for (WebViewHolder held : webViewHolderList.values()) {
                    held.onPause();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the entry drops the activity from the static map first; then each held
                // web view is destroyed and the inner map emptied.
                Map<String, WebViewHolder> webViewHolderList = webViewHolderMap.remove(activity);
                if (webViewHolderList == null) {
                    return;
                }
                for (WebViewHolder held : webViewHolderList.values()) {
                    held.destroy();
                }
                webViewHolderList.clear();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        };
        ((Application) context).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Registers this class with WVEVManager under the embed type "WebView", the same value
     * getViewType reports.
     */
    public static void register() {
        WVEVManager.registerEmbedView(TYPE, EmbedWebView.class, true);
    }

    /**
     * In multi mode this is the inherited view field cast to a holder, and id and context are
     * ignored. In shared mode the context is resolved to its activity and the id is looked up
     * there. A null or empty id uses the key "", so two unnamed embeds in one activity share a
     * holder.
     */
    private WebViewHolder getWebViewHolder(String id, Context context) {
        if (isMultiWebView()) {
            return (WebViewHolder) view;
        }

        if (context == null) {
            Logger.debug("WebView", LOG_POINT, "context is null");
            return null;
        }

        Activity activity = AndroidUtils.getActivity(context);
        if (activity == null) {
            Logger.debug("WebView", LOG_POINT, "host is null");
            return null;
        }

        Map<String, WebViewHolder> webViewHolderList = webViewHolderMap.get(activity);
        if (webViewHolderList == null) {
            return null;
        }

        if (TextUtils.isEmpty(id)) {
            return webViewHolderList.get("");
        }

        return webViewHolderList.get(id);
    }

    /**
     * Keys mirror getWebViewHolder: first the activity from the holder's context, then id_2, or ""
     * when it is empty. A later holder with the same key replaces the earlier one in the map.
     */
    private void cacheWebViewHolder(WebViewHolder webViewHolder) {
        if (isMultiWebView()) {
            return;
        }

        Activity activity = AndroidUtils.getActivity(webViewHolder.getContext());
        Map<String, WebViewHolder> webViewHolderList = webViewHolderMap.get(activity);
        if (webViewHolderList == null) {
            webViewHolderList = new HashMap<>();
            webViewHolderMap.put(activity, webViewHolderList);
        }


        if (TextUtils.isEmpty(id_2)) {
            webViewHolderList.put("", webViewHolder);
        } else {
            webViewHolderList.put(id_2, webViewHolder);
        }
    }

    /**
     * Handles only postNotification2Child here, always reports it as handled and answers through
     * the callback; other actions go to the base class.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        switch (action) {
            case ACTION_POST_NOTIFICATION_TO_CHILD:
                WebViewHolder webViewHolder = getWebViewHolder(id_2, mContext);
                if (webViewHolder == null) {
                    callBackContext.error("web view not exist");
                    return true;
                }
                try {
                    // Params must be a JSON object with eventName and eventData. Null or malformed
                    // params end in the catch and are reported as "failed to post event".
                    JSONObject paramsObj = JSONObject.parseObject(params);
                    WVStandardEventCenter.postNotificationToJS(webViewHolder, paramsObj.getString("eventName"),
                            paramsObj.getString("eventData"));
                    callBackContext.success();
                } catch (Throwable t) {
                    t.printStackTrace();
                    callBackContext.error("failed to post event");
                }
                return true;
            default:
                return super.execute(action, params, callBackContext);
        }
    }

    /**
     * Reuses a holder found for this id; otherwise it builds one sized from the embed params,
     * wires its bridge and page callbacks to the parent web view, and caches it. The url from
     * params is then loaded on every call, so a reused holder navigates again.
     */
    @Override
    protected EmbedAndroidView generateAndroidView(final Context ctx) {
        register(ctx.getApplicationContext());
        WebViewHolder webViewHolder = getWebViewHolder(id_2, ctx);
        if (webViewHolder == null) {
            webViewHolder = WebViewFactory.genWebView(ctx);
            final WebViewHolder target = webViewHolder;
            target.setLayoutParams(new RelativeLayout.LayoutParams(params.mWidth, params.mHeight));
            // The child's event center intercepts postNotification2Parent and posts the event to
            // the parent web view, the inherited webView field; every other action keeps the
            // standard behavior.
            webViewHolder.addJsObject("WVStandardEventCenter", new WVStandardEventCenter() {
                @Override
                public boolean execute(String action, String params, WVCallBackContext callbackContext) {
                    if (ACTION_POST_NOTIFICATION_TO_PARENT.equals(action)) {
                        try {
                            JSONObject paramsObj = JSONObject.parseObject(params);
                            WVStandardEventCenter.postNotificationToJS(EmbedWebView.this.webView,
                                    paramsObj.getString("eventName"), paramsObj.getString("eventData"));
                            callbackContext.success();
                        } catch (Throwable t) {
                            t.printStackTrace();
                            callbackContext.error("failed to post event");
                        }
                        return true;
                    }
                    return super.execute(action, params, callbackContext);
                }
            });
            // Page events are mirrored to the parent as EmbedWebView_PageStart,
            // EmbedWebView_PageFinish and EmbedWebView_PageError. Each payload carries id and url,
            // and errors also add errorCode and description.
            webViewHolder.setWebViewClient(new WebViewClientHolder(ctx) {
                @Override
                public void onPageStarted(IWVWebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    JSONObject payload = new JSONObject();
                    payload.put("id", EmbedWebView.this.id_2);
                    payload.put("url", url);
                    WVStandardEventCenter.postNotificationToJS(EmbedWebView.this.webView, "EmbedWebView_PageStart", payload.toJSONString());
                }

                @Override
                public void onPageFinished(IWVWebView view, String url) {
                    super.onPageFinished(view, url);
                    JSONObject payload = new JSONObject();
                    payload.put("id", EmbedWebView.this.id_2);
                    payload.put("url", url);
                    WVStandardEventCenter.postNotificationToJS(EmbedWebView.this.webView, "EmbedWebView_PageFinish", payload.toJSONString());
                }

                @Override
                public void onReceivedError(IWVWebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    JSONObject payload = new JSONObject();
                    payload.put("id", EmbedWebView.this.id_2);
                    payload.put("url", failingUrl);
                    payload.put("errorCode", errorCode);
                    payload.put("description", description);
                    WVStandardEventCenter.postNotificationToJS(EmbedWebView.this.webView, "EmbedWebView_PageError", payload.toJSONString());
                }
            });

            // Does nothing in multi mode, since no per-activity cache is kept there.
            cacheWebViewHolder(webViewHolder);
        }

        boolean needFocus = false;

        try {
            if (params.mObjectParam != null) {
                // The embed attributes arrive as a JSON string under jsonObject. A missing url
                // leaves the view unloaded and unfocused, and any failure is logged without
                // stopping the view from being returned.
                String jsonObject = (String) params.mObjectParam.get("jsonObject");
                JSONObject jsonObj = JSON.parseObject(jsonObject);
                String url = jsonObj.getString("url");
                if (url != null) {
                    webViewHolder.loadUrl(url);
                    String focusFlag = Configuration.getInstance()
                            .getConfigOrDefault("config_embed_webview_focus_flag", FOCUS_FLAG);
                    // Focus is requested only when the url carries the flag parameter set to true.
                    // Example: with the default flag name, a url ending in ?__active=true gives
                    // needFocus true.
                    needFocus = Boolean.parseBoolean(WVUrlUtil.getParamVal(url, focusFlag));
                }
            }
        } catch (Throwable t) {
            Logger.error("WebView", LOG_POINT, "failed to load url", t);
        }

        if (needFocus) {
            webViewHolder.requestFocus();
        }

        final WebViewHolder target = webViewHolder;
        // The native view is the holder itself, while getWebView reports the parent web view
        // rather than the child.
        return new EmbedAndroidView() {
            @Override
            public View getView() {
                return target;
            }

            @Override
            public IWVWebView getWebView() {
                return webView;
            }
        };
    }

    /**
     * Multi mode destroys the holder, because nothing else keeps it. Shared mode only loads
     * about:blank, so the cached holder stays for the next embed with this id until its activity
     * is destroyed.
     */
    @Override
    public void onDetachedFromWebView() {
        super.onDetachedFromWebView();

        WebViewHolder webViewHolder = getWebViewHolder(id_2, webView.getContext());
        if (webViewHolder == null) {
            return;
        }

        if (isMultiWebView()) {
            webViewHolder.destroy();
        } else {
            webViewHolder.loadUrl("about:blank");
        }
    }

    @Override
    public String getViewType() {
        return TYPE;
    }
}
