package com.taobao.browser.dynamicview;

import android.view.KeyEvent;

import com.taobao.browser.CrmBrowserActivity;

/**
 * A native component laid over the CRM browser screen for a page: it follows the screen's lifecycle
 * and sees each key first.
 */
public interface IDynamicView4WebView {

    /** Called once the screen's panels are looked up. */
    void onCreateAfterSetContentView(CrmBrowserActivity activity);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /** True when the component consumed the key. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
