/*
 * Stand-in for the vendor's shared order-request helper: sends a request object through the
 * gateway (RemoteBusiness) and tells the listener each stage with the caller's action type.
 */
package com.taobao.share;

import android.app.Activity;
import com.order.share.RequestRemoteListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderDoRequest {
    public static void doRequest(IMTOPDataObject request, Class<? extends BaseOutDo> outputClass,
                                 final RequestRemoteListener listener, final int actType, final Activity activity) {
        RemoteBusiness business = RemoteBusiness.build(activity, request, null);
        business.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object context) {
                if (listener != null) {
                    listener.onSuccess(requestType, response, baseOutDo, context, actType);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                if (listener != null) {
                    listener.onError(requestType, response, context, actType);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                if (listener != null) {
                    listener.onSystemError(requestType, response, context, activity, actType);
                }
            }
        });
        business.reqMethod(MethodEnum.POST);
        business.startRequest(outputClass);
        if (listener != null) {
            listener.onStart();
        }
    }
}
