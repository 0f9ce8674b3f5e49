package com.taobao.android.trade.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@link EventCenter}构造器
 */
public class EventCenterBuilder {

    boolean logSubscriberExceptions = true;
    boolean logNoSubscriberMessages = true;
    boolean sendSubscriberExceptionEvent = true;
    boolean throwSubscriberException = true;
    /**
     * The only option that defaults to false, since it has no initializer.
     */
    boolean sendNoSubscriberEvent;
    boolean eventInheritance = true;

    /**
     * One cached pool shared by every builder that does not set its own executor; threads are
     * created on demand and reused when idle.
     */
    private static final ExecutorService defaultExecutor = Executors.newCachedThreadPool();

    ExecutorService executorService = defaultExecutor;

    /**
     * Only code in this package can create builders.
     */
    EventCenterBuilder() {

    }

    /**
     * 出现异常时，记录异常日志
     * Default: true
     */
    public EventCenterBuilder logSubscriberExceptions(boolean logSubscriberExceptions) {
        this.logSubscriberExceptions = logSubscriberExceptions;
        return this;
    }

    /**
     * 无法处理事件时，记录日志
     * Default: true
     */
    public EventCenterBuilder logNoSubscriberMessages(boolean logNoSubscriberMessages) {
        this.logNoSubscriberMessages = logNoSubscriberMessages;
        return this;
    }

    /**
     * 开启异常事件
     * Default: true
     */
    public EventCenterBuilder sendSubscriberExceptionEvent(boolean sendSubscriberExceptionEvent) {
        this.sendSubscriberExceptionEvent = sendSubscriberExceptionEvent;
        return this;
    }

    /**
     * Fails if an subscriber throws an exception (default: true).
     */
    public EventCenterBuilder throwSubscriberException(boolean throwSubscriberException) {
        this.throwSubscriberException = throwSubscriberException;
        return this;
    }

    /**
     * 没有订阅者时是否发送事件
     * <p/>
     * Default: false
     */
    public EventCenterBuilder sendNoSubscriberEvent(boolean sendNoSubscriberEvent) {
        this.sendNoSubscriberEvent = sendNoSubscriberEvent;
        return this;
    }

    /**
     * 是否启用事件继承
     * Default: true
     */
    public EventCenterBuilder eventInheritance(boolean eventInheritance) {
        this.eventInheritance = eventInheritance;
        return this;
    }

    /** Set a specific executor to execute Runnable's. */
    public EventCenterBuilder executorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    /**
     * Installs the default EventCenter using this builders' values. Must be
     * done only once before the first usage of the default EventCenter.
     *
     * @throws EventCenterException if there's already a default EventCenter instance in place
     */
    public EventCenter installDefault() {
        // Check and set run under the EventCenter class lock, so when installs race, only the
        // first succeeds and the rest throw.
        synchronized(EventCenter.class) {
            if(EventCenter.defaultInstance != null) {
                throw new EventCenterException(
                        "Default instance already exists. It may be onlyset once before it's used "
                                + "the first time to ensure consistent behavior.");
            }
            EventCenter.defaultInstance = build();
            return EventCenter.defaultInstance;
        }
    }

    /** Builds an EventCenter based on the current configuration. */
    public EventCenter build() {
        // Every call returns a new center and leaves the default instance untouched.
        return new EventCenter(this);
    }
}
