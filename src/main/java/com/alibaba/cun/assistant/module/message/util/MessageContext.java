package com.alibaba.cun.assistant.module.message.util;

import com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.home.HomeTabService;

/**
 * State of the message bundle between its start and stop: the message tab's key and the last
 * unread total, shown as the tab's badge.
 */
public class MessageContext {

    public static final String TAB_KEY = MessageTabFragment.class.getName();

    private static int totalUnread;

    public static void init() {
        totalUnread = 0;
    }

    public static void release() {
        totalUnread = 0;
    }

    public static int getTotalUnread() {
        return totalUnread;
    }

    public static void setTotalUnread(int count) {
        totalUnread = Math.max(count, 0);
        HomeTabService tabService = BundlePlatform.getService(HomeTabService.class);
        if (tabService != null) {
            tabService.updateBadgeNumber(TAB_KEY, totalUnread);
        }
    }
}
