// Stand-in for the app update SDK (see README, stand-ins).
package com.taobao.update.adapter;

public interface UIToast {
    void toast(String message);
}
