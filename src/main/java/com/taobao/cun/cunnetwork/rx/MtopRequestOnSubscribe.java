/*
 * Adapts a callback-based MTOP request to an RxJava Observable. Each subscription runs the request
 * once: a success emits one item and then completes, and a failure turns the returned message into
 * an error.
 */
package com.taobao.cun.cunnetwork.rx;

import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.excute.RequestCallback;
import com.taobao.cun.bundle.foundation.network.excute.RequestExecute;
import com.taobao.cun.cunnetwork.excute.MtopRequestExecute;
import com.taobao.cun.cunnetwork.parser.NetworkRequestParams;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@SuppressWarnings("unchecked")
public class MtopRequestOnSubscribe<T> implements ObservableOnSubscribe<T> {

  RequestExecute<T> mtopRequestExecute;

  public MtopRequestOnSubscribe(NetworkRequestParams params,Class<T> classType) {
    // The execute object is built once, in the constructor, so every subscription to the same
    // instance calls execute on that one object.
    mtopRequestExecute = new MtopRequestExecute<T>(params,classType);
  }

  @Override
  public void subscribe(final ObservableEmitter<T> e) throws Exception {
    mtopRequestExecute.execute(new RequestCallback<T>() {
      @Override
      public void onSuccess(T response) {
        e.onNext(response);
        e.onComplete();
      }

      @Override
      public void onFailure(ResponseMessage retMessage) {
        // Only the ret message text survives into the Throwable; the ret code is not carried to
        // the subscriber.
        e.onError(new Throwable(retMessage.getRetMsg()));
        e.onComplete();
      }
    });

  }
}
