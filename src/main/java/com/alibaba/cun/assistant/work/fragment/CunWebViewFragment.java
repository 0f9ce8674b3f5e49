/*
 * Tab fragment that hosts a hybrid web view for one URL, taken in onCreate from the "url" argument
 * or else from the fragment tag. doCreateView may rewrite that URL in debug builds, then reads its
 * query parameters to set toolbar visibility, the fallback title and an optional right button
 * before loading the page. Lifecycle callbacks forward pause, resume and activity results to the
 * web view, and onHiddenChanged maps hiding and showing onto the same pause and resume path.
 * onDestroy destroys the web view and drops the activity reference.
 */
package com.alibaba.cun.assistant.work.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.TaoLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.base.R;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.debug.DebugService;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.StringUtil;
import com.uc.webview.export.WebView;

public class CunWebViewFragment extends TabFragment {

    private static String TAG = "CunWebViewFragment";
    /**
     * URL key
     */
    public static String URL = "url";

    private Activity activity;

    /**
     * Null until doCreateView finds it and again after onDestroy, so every use checks it first.
     */
    protected BrowserHybridWebView mWebView = null;
    /**
     * Client stored by setWebViewClient; one set before the view exists is applied when
     * doCreateView runs.
     */
    private WVUCWebViewClient mWebclient = null;
    private WVUCWebChromeClient mChromeClient = null;

    private TextView mTitile = null;
    private View toolbar = null;

    private String url = null;
    private String title = null;
    private TextView rightButton = null;
    private String rightButtonText = null;
    private String rightButtonActionUrl = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(URL);
        }
        // fall back to the fragment tag as the url
        if (StringUtil.isBlank(url) && StringUtil.isNotBlank(getTag())) {
            url = getTag();
        }

    }

    @Override
    public void onDestroy() {

        // Hides, empties and detaches the web view from its parent before destroying it, then
        // nulls the field so later callbacks skip it.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        activity = null;
        // An exception from the superclass teardown is logged, not rethrown.
        try {
            super.onDestroy();
        } catch (Exception e) {
            TaoLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
        // Each resume reapplies the status bar color, including a resume triggered from
        // onHiddenChanged.
        new StatusBarUtil.Builder()
                .setStatusBarColor(Color.parseColor("#065EE2"))
                .setAppliedInFixStatusBarTypePage(true)
                .setTranslucentAlpha(0)
                .build()
                .apply(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            // Showing the fragment resumes the web view only when the home tab service reports the
            // tab for this url as selected.
            if (BundlePlatform.getService(HomeTabService.class).isSelectedTab(url)) {
                onResume();
            }
        }
    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.customer_tabs_fragment_for_webview, container,
                false);

        toolbar = view.findViewById(R.id.customer_toolbar);
        mTitile = (TextView) view.findViewById(R.id.customer_webview_title);
        rightButton = (TextView) view.findViewById(R.id.customer_webview_rightbutton);

        // replaceUrl runs first, so the query parameters below are read from the rewritten URL.
        replaceUrl();
        // A null url becomes Uri.EMPTY, whose query parameters come back null, leaving the toolbar
        // visible and no right button.
        Uri uri = url != null ? Uri.parse(url) : Uri.EMPTY;
        String isShowBar = uri.getQueryParameter("_titleBar");
        final String pageTitle = uri.getQueryParameter("pageTitle");
        rightButtonText = uri.getQueryParameter("rightText");
        rightButtonActionUrl = uri.getQueryParameter("targetUrl");

        // Only the value "false" in any letter case hides the toolbar; for example
        // ?_titleBar=FALSE hides it, while a missing or other value shows it.
        if (StringUtil.isNotEmpty(isShowBar) && "false".equalsIgnoreCase(isShowBar)) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        // Without rightText the button gets no text and no click listener here.
        if (StringUtil.isNotEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);

            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty targetUrl makes the tap do nothing.
                    if (StringUtil.isNotEmpty(rightButtonActionUrl)) {
                        BundlePlatform.router(getContext(), rightButtonActionUrl);
                    }
                }
            });
        }
        mWebView = (BrowserHybridWebView) view.findViewById(R.id.customer_webview);
        // mWebclient is still null here unless a client was set earlier, and setWebViewClient
        // ignores null, so then no client is applied.
        setWebViewClient(mWebclient);
        // For example, a received title that is empty or only spaces shows the pageTitle query
        // value, which itself may be null.
        setWebchormeClient(new WVUCWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // use the pageTitle query parameter when the page has no title
                mTitile.setText(!StringUtil.isNotBlank(title) ? pageTitle : title);
            }
        });
        if (url != null && mWebView != null) {
            mWebView.loadUrl(url);
        } else {
            TaoLog.d(TAG, "image urls is null");
        }
        return view;
    }

    /**
     * Stores a non-null client and applies it at once if the web view exists; null is ignored and
     * the previous client stays.
     */
    public void setWebViewClient(WVUCWebViewClient client) {
        if (client != null) {
            mWebclient = client;
            if (mWebView != null) {
                mWebView.setWebViewClient(mWebclient);
            }
        }
    }

    public void setWebchormeClient(WVUCWebChromeClient chromeClient) {
        if (chromeClient != null) {
            mChromeClient = chromeClient;
            if (mWebView != null) {
                mWebView.setWebChromeClient(mChromeClient);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the web view and are dropped when it does not exist.
        if (null != mWebView) {
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void replaceUrl(){
        // Only in debug mode outside the online web environment: swaps one market host for the
        // other, lets DebugService apply its own replacement through the in/out bean, takes the
        // bean's output as the new url and shows it in a long toast.
        if (url != null && (CunAppContext.isDebugMode() && !CunAppContext.isWebOnlineEnv())) {
            url = url.replace("market.m.taobao.com", "market.wapa.taobao.com");

            ReplaceUrlInOutBean replaceUrlInOutBean = new ReplaceUrlInOutBean(url);
            BundlePlatform.getService(DebugService.class).replaceUrl(replaceUrlInOutBean);
            url = replaceUrlInOutBean.getNewUrlOut();
            Toast.makeText(getContext(),"你正在访问的是日常链接:" + url,Toast.LENGTH_LONG).show();
        }
    }

}
