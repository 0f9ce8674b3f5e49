/*
 * Message carrying a double-clicked tab's index, a badge number and whether to show the badge; it
 * reports MODE_MAIN_THREAD as its thread mode.
 */
package com.taobao.cun.bundle.home;

import com.taobao.cun.bundle.framework.Message;

public class HomeTabDoubleClickMessage implements Message {

    public int number;
    public boolean isShowBadge ;

    public int index;

    public HomeTabDoubleClickMessage(int index, int number, boolean isShowBadge) {
        this.index = index;
        this.number = number;
        this.isShowBadge = isShowBadge;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
