package com.taobao.android.trade.event;

/**
 * Where a subscriber handles its events: the posting thread, the main thread, one background
 * thread in turn, or a pool thread each.
 */
public enum ThreadMode {
    PostThread,
    MainThread,
    BackgroundThread,
    AsyncThread
}
