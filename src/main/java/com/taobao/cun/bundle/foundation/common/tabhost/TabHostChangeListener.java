/*
 * Callback that `TabHostChangeHelper` invokes with a tab index and target string.
 */
package com.taobao.cun.bundle.foundation.common.tabhost;

public interface TabHostChangeListener {
    void onChange(int indexId, String target);
}
