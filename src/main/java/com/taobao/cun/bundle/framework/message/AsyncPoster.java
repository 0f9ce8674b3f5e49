/*
 * Hands each pending post to the manager's executor as its own task, so posts run independently
 * with no ordering among them.
 */
package com.taobao.cun.bundle.framework.message;

public class AsyncPoster {
    private final MessageManager msgMgr;

    AsyncPoster(MessageManager msgMgr) {
        this.msgMgr = msgMgr;
    }

    /**
     * Called when posting is requested.
     */
    void post(final PendingPost pendingPost) {
        msgMgr.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                pendingPost.postAndRelease();
            }
        });
    }
}
