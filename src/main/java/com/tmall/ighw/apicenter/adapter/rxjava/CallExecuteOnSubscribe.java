/*
 * Synchronous counterpart of the enqueue source: the cloned call is executed on the subscribing
 * thread, and its response or thrown error goes to a CallArbiter.
 */
package com.tmall.ighw.apicenter.adapter.rxjava;

import com.tmall.ighw.apicenter.APICall;
import com.tmall.ighw.apicenter.APIResponse;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

final class CallExecuteOnSubscribe<T> implements Observable.OnSubscribe<APIResponse<T>> {

    private final APICall<T> call;

    CallExecuteOnSubscribe(APICall<T> call) {
        this.call = call;
    }

    @Override
    public void call(Subscriber<? super APIResponse<T>> subscriber) {
        // Clone the call for each new subscriber.
        APICall<T> call = this.call.clone();

        // Wrap the call in a helper which handles both unsubscription and backpressure.
        CallArbiter<T> arbiter = new CallArbiter<>(call, subscriber);
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);

        APIResponse<T> response;
        try {
            response = call.execute();
        } catch (Throwable t) {
            // Fatal throwables propagate, anything else is emitted as an error, and the early
            // return keeps a response from also being emitted.
            Exceptions.throwIfFatal(t);
            arbiter.emitError(t);
            return;
        }

        arbiter.emitResponse(response);
    }
}
