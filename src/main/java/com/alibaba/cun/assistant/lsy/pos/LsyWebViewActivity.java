/*
 * Hosts a BizWebViewFragment for the URL passed in the "routeUri" extra, which LsyWebviewAction
 * sets, and forwards activity results to the fragment's UC web view.
 */
package com.alibaba.cun.assistant.lsy.pos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.cun.util.Logger;
import com.tmall.ighw.wc.WebViewFragment;

public class LsyWebViewActivity extends AppCompatActivity {

    private WebViewFragment webViewFragment;
    private String currentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);

        Intent intent = getIntent();
        if (null != intent) {
            // The extra may be absent or null, leaving currentUrl null; build then adds no
            // arguments.
            currentUrl = intent.getExtras().getString("routeUri");
        }

        webViewFragment = build(currentUrl);
        // commitAllowingStateLoss lets the fragment be placed even after state was saved, at the
        // cost of that transaction not being kept on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, webViewFragment).commitAllowingStateLoss();
    }

    /**
     * The fragment reads its page from the "url" argument; an empty or null URL leaves arguments
     * unset.
     */
    public WebViewFragment build(String url) {
        WebViewFragment fragment = new BizWebViewFragment();
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("LsyWebviewActivity","onActivityResult,requestCode = "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Any link of this chain may be null before the web view is ready, so each is checked
        // before forwarding the result.
        if (null != webViewFragment && null != webViewFragment.getWebView() && null != webViewFragment.getWebView().getCoreWebView()) {
            IWVWebView webView = webViewFragment.getWebView().getCoreWebView();
            if(null != webView && webView instanceof WVUCWebView){
                ((WVUCWebView)webView).onActivityResult(requestCode,resultCode,data);
            }

        }
    }
}
