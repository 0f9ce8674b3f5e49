/*
 * Turns a stream of APIResponse values into a stream of their bodies: call wraps the downstream
 * subscriber in BodySubscriber and hands it to the source. A successful response passes its body
 * on, while an unsuccessful one becomes a ResponseException sent to onError. After that, the
 * errored flag suppresses the later onCompleted and sends any later onError to the plugin error
 * handler instead of downstream.
 */
package com.tmall.ighw.apicenter.adapter.rxjava;

import com.tmall.ighw.apicenter.APIResponse;
import com.tmall.ighw.apicenter.ResponseException;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.exceptions.Exceptions;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.exceptions.OnErrorNotImplementedException;
import rx.plugins.RxJavaPlugins;

final class BodyOnSubscribe<T> implements Observable.OnSubscribe<T> {
    private final Observable.OnSubscribe<APIResponse<T>> source;

    BodyOnSubscribe(Observable.OnSubscribe<APIResponse<T>> source) {
        this.source = source;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        source.call(new BodySubscriber<T>(subscriber));
    }

    static class BodySubscriber<R> extends Subscriber<APIResponse<R>> {

        private final Subscriber<? super R> downstream;
        private boolean errored;

        public BodySubscriber(Subscriber<? super R> downstream) {
            // Passing downstream to super shares its subscription list, so unsubscribing
            // downstream also unsubscribes this wrapper.
            super(downstream);
            this.downstream = downstream;
        }

        @Override
        public void onNext(APIResponse<R> response) {
            emitResponse(response);
        }

        public void emitResponse(APIResponse<R> response) {
            if (response.isSuccess()) {
                downstream.onNext(response.getBody());
            } else {
                // Set before onError so that terminal events the source sends afterwards are not
                // delivered downstream a second time.
                errored = true;
                Throwable t = new ResponseException(response.getRawResponse());
                try {
                    downstream.onError(t);
                } catch (OnCompletedFailedException | OnErrorFailedException | OnErrorNotImplementedException e) {
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(e);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    CompositeException composite = new CompositeException(t, inner);
                    RxJavaPlugins.getInstance().getErrorHandler().handleError(composite);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!errored) {
                downstream.onError(throwable);
            } else {
                AssertionError assertionError =
                        new AssertionError(
                                "This should never happen! Report as a Retrofit bug with the full stacktrace.");
                assertionError.initCause(throwable);
                RxJavaPlugins.getInstance().getErrorHandler().handleError(assertionError);
            }
        }

        @Override
        public void onCompleted() {
            if (!errored) {
                downstream.onCompleted();
            }
        }
    }
}
