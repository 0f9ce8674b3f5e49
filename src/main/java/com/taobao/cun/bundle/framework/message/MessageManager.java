/*
 * Routes messages to registered receivers, either by a Message object's exact runtime class or by
 * a string name. Registration keeps one list per key, under a lock on the matching map. Posting
 * copies that list under the lock and wraps each receiver and the message in a pooled PendingPost.
 * It then picks a delivery path from the thread mode: inline on the caller, the main-looper
 * HandlePoster, the single-drainer BackgroundPoster or the executor-backed AsyncPoster. Object
 * messages take their mode from getThreadMode, and string messages take it from the caller.
 */
package com.taobao.cun.bundle.framework.message;

import android.os.Looper;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.framework.StringMessageReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * 消息分发中心
 *
 */
public class MessageManager {
    static final String TAG = "MessageManager";
    static final String EXCEPTION_POINT = "MessageManager_Exception";

    /**
     * Lists are copy-on-write. Entries stay in the map even after their last receiver is removed.
     */
    private final Map<Class<?>, List<MessageReceiver>> receiverMap = new HashMap();
    /**
     * Lists here are plain ArrayLists, read and written only while this map is locked.
     */
    private final Map<String, List<StringMessageReceiver>> stringReceiverMap = new HashMap();
    private final HandlePoster handlePoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;

    private final ExecutorService executorService;

    public MessageManager(ExecutorService executorService) {
        // The posters read executorService only when they post, so it may be assigned after they
        // are built. Main-thread batches are sliced at 100 ms.
        handlePoster = new HandlePoster(this, Looper.getMainLooper(), 100);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
        this.executorService = executorService;
    }

    /**
     * 动态注册一个消息接收器
     * 调用处要保证，相同的对象，需要调用一个对应的去注册机制，防止过多的接收器影响性能
     *
     * @param msgClass 消息类型
     * @param receiver 接收器对象
     */
    public <T extends Message> void registerMessageReceiver(Class<T> msgClass, MessageReceiver<T> receiver) {
        if (null == msgClass || null == receiver) {
            return;
        }

        synchronized (receiverMap) {
            List<MessageReceiver> receivers = receiverMap.get(msgClass);
            if (null == receivers) {
                receivers = new CopyOnWriteArrayList<>();
                receiverMap.put(msgClass, receivers);
            }
            // Deduplicates by equals, so registering the same receiver again for a class adds
            // nothing and logs nothing.
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
                BundleRuntime.log(TAG, "register " + msgClass.getName() + " -> " + receiver.getClass().getName());
            }
        }
    }

    /**
     * 注销一个消息接收器
     * 支持在另一个线程中调用
     *
     * @param msgClass 消息类型
     * @param receiver 接收器对象
     */
    public <T extends Message> void unregisterMessageReceiver(Class<T> msgClass, MessageReceiver<T> receiver) {
        if (null == msgClass || null == receiver) {
            return;
        }

        synchronized (receiverMap) {
            List<MessageReceiver> receivers = receiverMap.get(msgClass);
            if (null != receivers) {
                receivers.remove(receiver);
            }
        }
    }

    /**
     * 向上抛送一条消息,若在多线程环境调用，支持在另一个线程中调用
     *
     * @param msg 消息体
     */
    public <T extends Message> void postMessage(T msg) {
        if (null == msg) {
            return;
        }

        postSingleMessage(msg);
    }


    /**
     * 动态注册一个消息接收器
     * 调用处要保证，相同的对象，需要调用一个对应的去注册机制，防止过多的接收器影响性能
     *
     * @param msgReceiver 消息名称
     * @param receiver    接收器对象
     */
    public void registerMessageReceiver(String msgReceiver, StringMessageReceiver receiver) {
        if (null == msgReceiver || null == receiver) {
            return;
        }

        synchronized (stringReceiverMap) {
            List<StringMessageReceiver> receivers = stringReceiverMap.get(msgReceiver);
            if (null == receivers) {
                receivers = new ArrayList<>();
                stringReceiverMap.put(msgReceiver, receivers);
            }
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
                BundleRuntime.log(TAG, "register " + msgReceiver + " -> " + receiver.getClass().getName());
            }
        }
    }

    /**
     * 注销一个消息接收器
     * 支持在另一个线程中调用
     *
     * @param msgReceiver 消息名称
     * @param receiver    接收器对象
     */
    public void unregisterMessageReceiver(String msgReceiver, StringMessageReceiver receiver) {
        if (null == msgReceiver || null == receiver) {
            return;
        }

        synchronized (stringReceiverMap) {
            List<StringMessageReceiver> receivers = stringReceiverMap.get(msgReceiver);
            if (null != receivers) {
                receivers.remove(receiver);
            }
        }
    }

    /**
     * 向上抛送一条消息,若在多线程环境调用，支持在另一个线程中调用
     *
     * @param id  线程模式
     * @param msg 消息体
     */
    public void postMessage(int id, String msg) {
        if (null == msg) {
            return;
        }

        postStringMessage(id, msg);
    }

    private boolean postSingleMessage(Message msg) {
        List<MessageReceiver> receivers;

        synchronized (receiverMap) {
            // The lookup uses the exact runtime class, so a receiver registered for a superclass
            // or interface doesn't get subclass messages.
            List<MessageReceiver> rr = receiverMap.get(msg.getClass());
            if (rr == null || rr.isEmpty()) {
                BundleRuntime.log(TAG, "no receivers for " + msg.getClass().getName());
                return false;
            }

            // Copied so that delivery runs after the lock is released, and later registration
            // changes don't alter this round.
            receivers = new ArrayList<>(rr);
        }

        for (MessageReceiver<Message> receiver : receivers) {
            // Each receiver gets its own pooled PendingPost, because every post returns its
            // wrapper to the pool after delivery.
            postToReceiver(msg.getThreadMode(), PendingPost.obtain(receiver, msg));
        }
        return true;
    }


    private boolean postStringMessage(int id, String msg) {
        List<StringMessageReceiver> receivers;

        synchronized (stringReceiverMap) {
            List<StringMessageReceiver> rr = stringReceiverMap.get(msg);
            if (rr == null || rr.isEmpty()) {
                BundleRuntime.log(TAG, "no receivers for " + msg);
                return false;
            }

            // The copy is needed because this list is a plain ArrayList that may change while
            // receivers run.
            receivers = new ArrayList<>(rr);
        }

        for (StringMessageReceiver receiver : receivers) {
            postToReceiver(id, PendingPost.obtain(receiver, msg));
        }
        return true;
    }

    private void postToReceiver(int id, PendingPost pendingPost) {
        // Compares loopers to tell whether the caller is on the main thread. A thread without a
        // looper counts as not main.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        switch (id) {
            // deliver on the main thread
            case Message.MODE_MAIN_THREAD: {
                // Already on the main thread, so delivery is synchronous and finishes before
                // postMessage returns.
                if (isMainThread) {
                    pendingPost.postAndRelease();
                } else {
                    handlePoster.post(pendingPost);
                }
            }
            break;
            // deliver off the main thread
            case Message.MODE_BACKGROUND_THREAD: {
                // Only main-thread callers are moved to the background queue. Other threads
                // deliver inline on themselves.
                if (isMainThread) {
                    backgroundPoster.post(pendingPost);
                } else {
                    pendingPost.postAndRelease();
                }
            }
            break;
            // always deliver on the executor
            case Message.MODE_ASYNC: {
                asyncPoster.post(pendingPost);
            }
            break;
            // Unknown mode ids deliver inline on the calling thread.
            default:
                pendingPost.postAndRelease();
        }

    }

    ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Counts message classes that have an entry, including ones whose receivers have all been
     * unregistered.
     */
    synchronized int getMsgTypeCount() {
        return receiverMap.size();
    }

}
