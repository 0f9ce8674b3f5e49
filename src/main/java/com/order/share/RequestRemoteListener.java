package com.order.share;

import android.app.Activity;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Told the stages of a refund-order gateway call, with the kind of action (actType) it was made
 * for. Start and system errors need not be handled.
 */
public interface RequestRemoteListener {
    default void onStart() {
    }

    void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object businessObj, int actType);

    void onError(int requestType, MtopResponse response, Object businessObj, int actType);

    default void onSystemError(int requestType, MtopResponse response, Object businessObj, Activity activity, int actType) {
    }
}
