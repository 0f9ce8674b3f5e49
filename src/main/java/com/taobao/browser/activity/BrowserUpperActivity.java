package com.taobao.browser.activity;

import com.taobao.browser.BrowserActivity;

/**
 * The browser screen for pages opened above others (handleUpperUrl).
 */
public class BrowserUpperActivity extends BrowserActivity {
}
