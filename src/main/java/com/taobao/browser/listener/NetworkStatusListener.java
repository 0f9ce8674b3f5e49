package com.taobao.browser.listener;

/**
 * Hears the network change of a browser screen: -1 none, 0 wifi, other values mobile.
 */
public interface NetworkStatusListener {
    void onNetworkChanged(int netType);
}
