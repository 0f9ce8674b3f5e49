package com.tmall.ighw.apicenter.adapter.rxjava;

import com.tmall.ighw.apicenter.APICall;
import com.tmall.ighw.apicenter.APIResponse;
import com.tmall.ighw.apicenter.CallAdapter;
import java.lang.reflect.Type;
import rx.Observable;

/**
 * Makes an Observable, Single or Completable of a call: of its bodies, or of whole responses when
 * isBody is false. An async adapter enqueues the call, otherwise it runs on subscription.
 */
final class RxJavaCallAdapter<R> implements CallAdapter<R, Object> {
    private final Type responseType;
    private final boolean async;
    private final boolean isBody;
    private final boolean isSingle;
    private final boolean isCompletable;

    RxJavaCallAdapter(Type responseType, boolean async, boolean isBody, boolean isSingle, boolean isCompletable) {
        this.responseType = responseType;
        this.async = async;
        this.isBody = isBody;
        this.isSingle = isSingle;
        this.isCompletable = isCompletable;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Object adapt(APICall<R> call) {
        Observable.OnSubscribe<APIResponse<R>> responses = async
                ? new CallEnqueueOnSubscribe<>(call)
                : new CallExecuteOnSubscribe<>(call);
        Observable<?> observable = isBody
                ? Observable.create(new BodyOnSubscribe<>(responses))
                : Observable.create(responses);
        if (isSingle) {
            return observable.toSingle();
        }
        if (isCompletable) {
            return observable.toCompletable();
        }
        return observable;
    }
}
