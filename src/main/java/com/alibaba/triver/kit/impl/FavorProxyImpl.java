/*
 * Static entry points for the favourite and service-account requests. Each one builds its
 * parameter from the app id, wraps the caller's IRequestListener in a CommonListener adapter and
 * starts the request with executeAysnc, so results arrive only through that listener. A null
 * listener is allowed and makes the call fire-and-forget.
 */
package com.alibaba.triver.kit.impl;

import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorClient;
import com.alibaba.triver.kit.favor.CheckFavorClient;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoClient;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.triver.kit.favor.RemoveFavorClient;

public class FavorProxyImpl {

    /**
     * Asks whether the app is a favourite; TRUE or FALSE arrives in onSuccess.
     */
    public static void checkFavor(String appId, final IRequestListener<Boolean> listener) {
        FavorOptParam params = new FavorOptParam(appId);
        CheckFavorClient client = new CheckFavorClient(params, new MyMtopListener(listener));
        client.executeAysnc();
    }

    /**
     * Adapter for the Boolean favourite clients: a null parsed result, which AbsFavorClient
     * returns when the body lacks data, is reported as failure UNKNOWN_ERROR with an empty
     * message, and bizError is dropped.
     */
    static class MyMtopListener implements CommonListener<Boolean, Boolean> {

        private IRequestListener<Boolean> mListener;

        private MyMtopListener(IRequestListener<Boolean> listener){
            this.mListener = listener;
        }

        @Override
        public void onSuccess(Boolean result) {
            if(mListener != null) {
                if(result != null) {
                    mListener.onSuccess(result);
                }else {
                    mListener.onFailure("UNKNOWN_ERROR", "");
                }
            }
        }

        @Override
        public void onFailure(String code, String msg, Boolean bizError) {
            if(mListener != null) {
                mListener.onFailure(code, msg);
            }
        }
    }

    /**
     * Uses the same adapter, so a missing result here also arrives as UNKNOWN_ERROR.
     */
    public static void removeFavor(String appId, final IRequestListener<Boolean> listener) {
        FavorOptParam params = new FavorOptParam(appId);
        RemoveFavorClient client = new RemoveFavorClient(params, new MyMtopListener(listener));
        client.executeAysnc();
    }

    public static void addFavor(String appId, final IRequestListener<Boolean> listener) {
        FavorOptParam params = new FavorOptParam(appId);
        AddFavorClient client = new AddFavorClient(params, new MyMtopListener(listener));
        client.executeAysnc();
    }

    /**
     * Unlike the favourite calls, a null name is passed to onSuccess as it is rather than being
     * turned into a failure.
     */
    public static void getNotifyInfo(String appId, final IRequestListener<String> listener) {
        GetServiceAccountInfoParam params = new GetServiceAccountInfoParam(appId);
        GetServiceAccountInfoClient client = new GetServiceAccountInfoClient(params, new CommonListener<String, String>(){
            @Override
            public void onSuccess(String serviceAccountName) {
                if(listener != null){
                    listener.onSuccess(serviceAccountName);
                }
            }

            @Override
            public void onFailure(String code, String msg, String bizError) {
                if(listener != null){
                    listener.onFailure(code, msg);
                }
            }
        });
        client.executeAysnc();
    }
}
