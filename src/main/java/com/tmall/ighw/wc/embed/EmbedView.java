/*
 * Base for native views embedded in a WindVane web page. init records the embed id in id_2 before
 * delegating to the base class. generateView is final, so subclasses only build an
 * EmbedAndroidView, and its view is what gets returned.
 */
package com.tmall.ighw.wc.embed;

import android.content.Context;
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tmall.ighw.logger.Logger;
import com.uc.webview.export.extension.EmbedViewConfig;

public abstract class EmbedView extends BaseEmbedView {

    /**
     * Walks up the parent chain and returns the web view of the first view implementing
     * EmbedAndroidView. It gives null once a parent is missing or is not a View.
     */
    public static IWVWebView getWebView(View view) {
        if (view instanceof EmbedAndroidView) {
            return ((EmbedAndroidView) view).getWebView();
        }

        if (null != view && (null != view.getParent()) && view.getParent() instanceof View) {
            return getWebView((View) view.getParent());
        }

        return null;
    }

    public EmbedView() {
        super();
    }

    @Override
    public boolean init(String id, String viewType, IWVWebView webView, EmbedViewConfig params) {
        this.id_2 = id;
        Logger.debug("WebView", "Embed", String.format("create embed view[id: %s, type: %s, params: %s]",
                id, viewType, JSON.toJSONString(params)));
        return super.init(id, viewType, webView, params);
    }

    @Override
    public final View generateView(Context context) {
        EmbedAndroidView embedAndroidView = generateAndroidView(context);
        return embedAndroidView == null ? null : embedAndroidView.getView();
    }

    protected abstract EmbedAndroidView generateAndroidView(Context context);

}
