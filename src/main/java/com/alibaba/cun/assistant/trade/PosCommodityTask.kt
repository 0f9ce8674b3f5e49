/*
 * Runs a product fetch on a shared thread pool whenever the app moves to the background, and
 * silently drops any failure from that fetch.
 */
package com.alibaba.cun.assistant.trade

import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage
import com.taobao.cun.bundle.framework.MessageReceiver
import com.taobao.cun.network.ThreadPool

class PosCommodityTask : MessageReceiver<AppEventMessage>, Runnable {
    override fun run() {
        try {
            PosCommodityManager.getInstance().fetchAllProduct(5000);
        } catch (t: Throwable) {
        }
    }

    override fun onMessage(message: AppEventMessage?) {
        if (message != null && message.eventType == AppEventMessage.EVENT_ENTER_BACKGROUND) {
            // Submits this same instance each time, so repeated background events queue repeated
            // fetches.
            ThreadPool.getInstance().pool.submit(this)
        }
    }
}
