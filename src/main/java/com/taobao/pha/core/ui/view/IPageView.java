/*
 * Declares what a page view must provide: its Android View, host lifecycle, back-press,
 * activity-result and configuration events, content loading by URL or inline HTML, and scroll
 * offset, snapshot, key and type queries.
 */
package com.taobao.pha.core.ui.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import com.taobao.pha.core.jsbridge.JSBridgeContext;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;

/**
 * As a JS bridge target, a page view can be passed wherever JSBridgeContext expects one.
 */
public interface IPageView extends JSBridgeContext.IJSBridgeTarget {
    View getView();

    void setFragment(AbstractPageFragment fragment);

    void setPageViewListener(PageViewListener pageViewListener);

    void onVisibilityChange(boolean show);

    int getScrollY();

    void loadUrl(String url);

    void loadHtmlOrUrl(String html, String url);

    void reload();

    void onResume();

    void onPause();

    void destroy();

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChange(Configuration newConfig);

    Bitmap getPageSnapshot();

    String getPageKey();

    String getPageType();
}
