/*
 * Subscribe-time source that runs an APICall asynchronously: each subscriber gets its own clone,
 * wrapped in a CallArbiter registered as both its subscription and its producer, and the enqueue
 * callback forwards the response or the failure to that arbiter.
 */
package com.tmall.ighw.apicenter.adapter.rxjava;

import com.tmall.ighw.apicenter.APICall;
import com.tmall.ighw.apicenter.APICallback;
import com.tmall.ighw.apicenter.APIResponse;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;

final class CallEnqueueOnSubscribe<T> implements Observable.OnSubscribe<APIResponse<T>> {

    private final APICall<T> call;

    CallEnqueueOnSubscribe(APICall<T> call) {
        this.call = call;
    }

    @Override
    public void call(Subscriber<? super APIResponse<T>> subscriber) {
        // Clone the call for each new subscriber.
        APICall<T> call = this.call.clone();
        // Wrap the call in a helper which handles both unsubscription and backpressure.
        final CallArbiter<T> arbiter = new CallArbiter<>(call, subscriber);
        // Registration happens before enqueue so the arbiter is already attached when the callback
        // reaches it.
        subscriber.add(arbiter);
        subscriber.setProducer(arbiter);

        call.enqueue(new APICallback<T>() {
            @Override
            public void onSuccess(APICall<T> call, APIResponse<T> response) {
                arbiter.emitResponse(response);
            }

            @Override
            public void onFailure(APICall<T> call, Throwable t) {
                // Fatal errors are rethrown here instead of being passed to the arbiter.
                Exceptions.throwIfFatal(t);
                arbiter.emitError(t);
            }
        });
    }

}
