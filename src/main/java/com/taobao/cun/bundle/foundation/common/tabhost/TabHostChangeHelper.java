/*
 * Process-wide listener registry that fans each tab change (index and target) out to registered
 * listeners in registration order. The single instance is created lazily on the first
 * `getInstance` call.
 */
package com.taobao.cun.bundle.foundation.common.tabhost;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:用于广播tabhost变化之类的事件
 */

public class TabHostChangeHelper {

    private List<TabHostChangeListener> listeners = new ArrayList<>();
    private TabHostChangeHelper() {

    }

    private static TabHostChangeHelper instance;

    public static TabHostChangeHelper getInstance() {
        if (instance == null) {
            instance = new TabHostChangeHelper();
        }

        return instance;
    }

    public void addListener(TabHostChangeListener listener) {
        // `contains` compares with `equals`, so adding the same listener twice keeps one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TabHostChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void postTabChangeEvent(int index, String target) {
        // Iterates the live list, so adding or removing a listener from inside `onChange` throws
        // `ConcurrentModificationException`.
        for (TabHostChangeListener listener : listeners) {
            listener.onChange(index, target);
        }
    }
}
