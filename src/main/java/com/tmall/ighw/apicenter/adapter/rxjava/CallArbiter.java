/*
 * Serves the subscriber as both its Subscription and its Producer. The code that runs the call
 * reports its one outcome through emitResponse or emitError, and the volatile flag lets these see
 * an unsubscribe made on another thread.
 */
package com.tmall.ighw.apicenter.adapter.rxjava;

import com.tmall.ighw.apicenter.APICall;
import com.tmall.ighw.apicenter.APIResponse;
import rx.Producer;
import rx.Subscriber;
import rx.Subscription;

/**
 * Joins a call to its subscriber: unsubscribing cancels the call, and the call's one response or
 * error reaches the subscriber unless it has unsubscribed.
 */
final class CallArbiter<T> implements Subscription, Producer {
    private final APICall<T> call;
    private final Subscriber<? super APIResponse<T>> subscriber;
    private volatile boolean unsubscribed;

    CallArbiter(APICall<T> call, Subscriber<? super APIResponse<T>> subscriber) {
        this.call = call;
        this.subscriber = subscriber;
    }

    @Override
    public void request(long n) {
        // Only negative demand is rejected. The single response is pushed when it arrives,
        // whatever amount was requested.
        if (n < 0) {
            throw new IllegalArgumentException("n < 0: " + n);
        }
    }

    @Override
    public void unsubscribe() {
        // The flag is set before cancel, so a response that arrives while cancelling is dropped.
        unsubscribed = true;
        call.cancel();
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    void emitResponse(APIResponse<T> response) {
        if (unsubscribed) {
            return;
        }
        try {
            // If onNext throws, the throwable goes to onError instead, and onCompleted is skipped.
            subscriber.onNext(response);
        } catch (Throwable t) {
            emitError(t);
            return;
        }
        // Checked again because the subscriber may unsubscribe inside onNext.
        if (!unsubscribed) {
            subscriber.onCompleted();
        }
    }

    void emitError(Throwable t) {
        if (!unsubscribed) {
            subscriber.onError(t);
        }
    }
}
