package com.alibaba.cun.assistant.lsy.pos;

import com.tmall.ighw.apicenter.APICall;
import com.tmall.ighw.apicenter.http.API;
import com.tmall.ighw.apicenter.http.Field;
import com.tmall.ighw.cache.zip.dto.VersionInfo;

import rx.Observable;

/**
 * Remote API declarations for querying the current JS package version and reporting a JS update.
 */
public interface JsVersionService {

    @API(operation = "mtop.alibaba.atmp.device.queryJsVersion", path = "1.0")
    APICall<VersionInfo> queryJsVersion();



    @API(operation = "mtop.alibaba.atmp.device.reportJsUpdate", path = "1.0")
    Observable<Void> reportJsUpdate(@Field(name = "event") String event, @Field(name = "eventData") String eventData, @Field(name = "targetVersionId") String targetVersionId, @Field(name = "previousVersionId") String previousVersionId);

}
