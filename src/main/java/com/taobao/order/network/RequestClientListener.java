/*
 * Callbacks of one order request; in OrderRequestClient, parseParamError comes instead of onStart
 * when api or version is missing, and every ext it passes is null.
 */
package com.taobao.order.network;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Hears how an order request went.
 */
public interface RequestClientListener {

    void onStart(Map<String, String> ext);

    void onSuccess(MtopResponse response, BaseOutDo baseOutDo, Object tag, Map<String, String> ext);

    void onError(MtopResponse response, Object tag, Map<String, String> ext);

    void onSystemError(MtopResponse response, Object tag, Map<String, String> ext);

    void parseParamError(String msgCode, String msgData, Map<String, String> ext);
}
