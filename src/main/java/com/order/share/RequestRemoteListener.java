package com.order.share;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.order.common.helper.ResponseHelper;
import com.taobao.tao.util.Constants;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Told the stages of a refund-order gateway call, with the kind of action (actType) it was made
 * for. Start need not be handled; a system error is shown as a toast unless overridden.
 */
public abstract class RequestRemoteListener {
    public void onStart() {
    }

    public abstract void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object businessObj, int actType);

    public abstract void onError(int requestType, MtopResponse response, Object businessObj, int actType);

    public void onSystemError(int requestType, MtopResponse response, Object businessObj, Activity activity, int actType) {
        onErrorShowToast(response);
    }

    /** The answer's message, or the system error text when it has none. */
    public String getToastTips(MtopResponse response) {
        String msg = response == null ? null : response.getRetMsg();
        return TextUtils.isEmpty(msg) ? ResponseHelper.getSystemErrorTips(response) : msg;
    }

    public void onErrorShowToast(MtopResponse response) {
        Constants.showToast(getToastTips(response));
    }
}
