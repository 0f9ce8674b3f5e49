/*
 * Message carrying a single-clicked tab's tag, a badge number and whether to show the badge; it
 * reports MODE_MAIN_THREAD as its thread mode.
 */
package com.taobao.cun.bundle.home;

import com.taobao.cun.bundle.framework.Message;

public class HomeTabSingleClickMessage implements Message {

    public int number;
    public boolean isShowBadge ;

    public String tag;

    public HomeTabSingleClickMessage(String tag, int number, boolean isShowBadge) {
        this.tag = tag;
        this.number = number;
        this.isShowBadge = isShowBadge;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
