package com.alibaba.cun.assistant.work.service;

/**
 * Global service that refreshes the unread message count; the message bundle registers it and
 * tells the tabs the new count.
 */
public interface UnReadMessageService {

    void getTotalUnreadCnt();
}
