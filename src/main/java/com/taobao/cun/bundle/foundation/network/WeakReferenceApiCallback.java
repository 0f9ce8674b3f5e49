/*
 * Callback base that holds its parent only through a weak reference, so a pending request does not
 * keep the parent alive. Subclasses must handle getParent returning null once the parent is
 * collected or releaseRef has cleared it.
 */
package com.taobao.cun.bundle.foundation.network;

import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiPrepareCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceApiCallback<T> implements ApiFailureCallback, ApiPrepareCallback, ApiSuccessCallback {

    private final WeakReference<T> mParentRef;

    public WeakReferenceApiCallback(T t){
        mParentRef = new WeakReference<T>(t);
    }

    protected T getParent(){
        return mParentRef.get();
    }

    public final void releaseRef(){
        mParentRef.clear();
    }
}
