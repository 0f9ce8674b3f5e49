/*
 * Chooses an RxJava adapter for a service method's return type: Observable, Single and Completable
 * are supported, and any other raw type yields null. The async flag, fixed by create or
 * createAsync, is passed to every adapter built here.
 */
package com.tmall.ighw.apicenter.adapter.rxjava;

import com.tmall.ighw.apicenter.APICenter;
import com.tmall.ighw.apicenter.APIResponse;
import com.tmall.ighw.apicenter.CallAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Completable;
import rx.Observable;
import rx.Single;

public class RxJavaCallAdapterFactory extends CallAdapter.Factory {

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(false);
    }

    public static RxJavaCallAdapterFactory createAsync() {
        return new RxJavaCallAdapterFactory(true);
    }

    private final boolean async;

    private RxJavaCallAdapterFactory(boolean async) {
        this.async = async;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, APICenter apiCenter) {
        Class<?> rawType = CallAdapter.Factory.getRawType(returnType);

        boolean isSingle = rawType == Single.class;
        boolean isCompletable = rawType == Completable.class;
        if (rawType != Observable.class && !isSingle && !isCompletable) {
            return null;
        }
        if (isCompletable) {
            // A Completable carries no body, so it is adapted with Void as the response type.
            return new RxJavaCallAdapter<>(Void.class, async, false, false, true);
        }

        // A raw Observable or Single carries no element type, so it is rejected instead of
        // guessed.
        if (!(returnType instanceof java.lang.reflect.ParameterizedType)) {
            String name = isSingle ? "Single" : "Observable";
            throw new IllegalStateException(name + " return type must be parameterized"
                    + " as " + name + "<Foo> or " + name + "<? extends Foo>");
        }

        // Takes the upper bound, so Observable<? extends Foo> gives Foo. Example:
        // Observable<APIResponse<User>> gives APIResponse<User> here, which is unwrapped below to
        // User with isBody false, while Observable<User> keeps User with isBody true.
        Type responseType = getParameterUpperBound(0, (java.lang.reflect.ParameterizedType) returnType);
        Class<?> rawAPIResponseType = getRawType(responseType);
        boolean isBody = true;
        if (rawAPIResponseType == APIResponse.class) {
            if (!(responseType instanceof java.lang.reflect.ParameterizedType)) {
                throw new IllegalStateException(
                        "APIResponse must be parameterized"
                                + " as APIResponse<Foo> or APIResponse<? extends Foo>");
            }
            isBody = false;
            responseType = getParameterUpperBound(0, (java.lang.reflect.ParameterizedType) responseType);
        }
        // Single and Observable share this adapter and differ only in the isSingle flag passed
        // here.
        return new RxJavaCallAdapter<>(responseType, async, isBody, isSingle, false);
    }
}
