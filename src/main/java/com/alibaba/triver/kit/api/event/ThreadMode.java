package com.alibaba.triver.kit.api.event;

/**
 * UI_THREAD runs inline when already on the main thread, otherwise it is posted.
 */
public enum ThreadMode {
    UI_THREAD, // 同步调用
    UI_POSTING, // 异步调用
    BACKGROUND // 异步调用
}
