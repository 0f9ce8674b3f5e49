/*
 * Immutable message holding a tab index, whether the tab is shown, and a number; it reports
 * MODE_MAIN_THREAD as its thread mode.
 */
package com.taobao.cun.bundle.home;

import com.taobao.cun.bundle.framework.Message;

public class HomeTabMessage implements Message {

    private final int tabIndex;
    private final boolean isShown;
    private final int num;

    public HomeTabMessage(int tabIndex, boolean isShown) {
        // The two-argument form sets num to 0.
        this(tabIndex, isShown, 0);
    }

    public HomeTabMessage(int tabIndex, boolean isShown, int num) {
        this.tabIndex = tabIndex;
        this.isShown = isShown;
        this.num = num;
    }

    public boolean isShown() {
        return isShown;
    }

    public int getNum() {
        return num;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
