package com.taobao.browser.urlFilter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decides, for a browser screen, whether a URL is taken away from its web view, and reports the
 * web view's page events to the screen's handler.
 */
public class UrlFilter {
    /** A screen's own rule for URLs (e.g. the URLs its opener asked to override). */
    public interface URLFilterinterface {
        boolean doFilter(Context context, String url);
    }

    protected final Activity activity;
    protected final Handler handler;
    protected final BrowserHybridWebView webView;
    protected final List<URLFilterinterface> filters = new CopyOnWriteArrayList<>();

    public UrlFilter(Activity activity, Handler handler, BrowserHybridWebView webView) {
        this.activity = activity;
        this.handler = handler;
        this.webView = webView;
    }

    public void registerURLFilter(URLFilterinterface filter) {
        filters.add(filter);
    }

    public void notifyParent(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /** True when the screen's own rules or a filter added to BrowserFacade take the URL. */
    public boolean filtrate(String url) {
        for (URLFilterinterface filter : filters) {
            if (filter.doFilter(activity, url)) {
                return true;
            }
        }
        return BrowserFacade.filter(url, activity, webView);
    }
}
