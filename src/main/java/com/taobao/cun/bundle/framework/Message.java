/*
 * Marks a message type; the mode constants are the values getThreadMode reports to choose the
 * thread on which receivers handle it.
 */
package com.taobao.cun.bundle.framework;

/**
 * 表示一条消息
 */
public interface Message {

    /**
     * 不做线程调度（哪个线程post消息，后续就在哪个线程，不管是否是主线程
     * 注意：post消息的时候可以做线程切换
     */
    public static final int MODE_POST_THREAD = 1;
    /**
     * 消息在主线程执行处理
     */
    public static final int MODE_MAIN_THREAD = 2;
    /**
     * 消息在后台线程执行处理
     */
    public static final int MODE_BACKGROUND_THREAD = 3;
    /**
     * 消息通过线程池异步执行处理
     */
    public static final int MODE_ASYNC = 4;


    int getThreadMode();
}
