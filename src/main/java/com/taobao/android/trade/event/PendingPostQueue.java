/*
 * A singly linked FIFO of pending posts, chained through each post's next field. Every method is
 * synchronized on the queue, so producer and consumer threads can share it.
 */
package com.taobao.android.trade.event;

/**
 * 待执行事件队列
 */
final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    /**
     * 把一个事件放入队列中
     */
    synchronized void enqueue(PendingPost pendingPost) {
        if(pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if(tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if(head == null) {
            tail = head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        // Wakes any thread blocked in pollWithTimeout, whose wait releases this lock.
        notifyAll();//通知所有要等待的线程，进行执行
    }

    /**
     * 从待执行队列中取一个事件
     */
    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if(head != null) {
            head = head.next;
            if(head == null) {
                tail = null;//从此，队列清空
            }
        }
        return pendingPost;
    }

    /**
     * 队列为空时最多等待指定的毫秒数，再取一个事件
     * @throws InterruptedException
     */
    synchronized PendingPost pollWithTimeout(int maxMillisToWait) throws InterruptedException {
        // Waits at most once, so after a timeout or an early wake-up the result can still be null;
        // callers must handle null.
        if(head == null) {
            wait(maxMillisToWait);
        }
        return poll();
    }
}
