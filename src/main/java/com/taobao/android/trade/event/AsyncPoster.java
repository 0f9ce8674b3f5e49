/*
 * Runs each event on the event center's executor. enqueue wraps the subscription, event and
 * callback in a pooled post, queues it, and submits this same Runnable once for each post. Each
 * run then takes one post from the shared queue.
 */
package com.taobao.android.trade.event;

/**
 * 把事件放入队列，再使用线程池执行
 */
class AsyncPoster implements Runnable {

    private final PendingPostQueue queue;//待执行事件队列
    private final EventCenter eventCenter;//事件总线

    AsyncPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new PendingPostQueue();
    }

    /**
     * 把事件放入待执行队列，并交给线程池执行
     */
    public void enqueue(Subscription subscription, Event event, EventCallback callback) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event, callback);//将subscription, event, callback包装为一个pendingPost对象
        queue.enqueue(pendingPost);//将这个pendingPost对象放入待执行队列
        eventCenter.getExecutorService().execute(this);//将当前Runnable交给线程池，等待执行
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();//从队列中取一个pendingPost对象
        // An empty queue here means more runs than posts were scheduled, and the code treats that
        // as an error.
        if(pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventCenter.invokeSubscriber(pendingPost);//交给事件中心执行
    }
}
