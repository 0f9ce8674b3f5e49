package com.alibaba.cun.assistant.lsy.pos;

import com.tmall.ighw.apicenter.APICall;
import com.tmall.ighw.apicenter.http.API;
import com.tmall.ighw.apicenter.http.Field;
import com.tmall.ighw.cache.zip.dto.VersionInfo;

import rx.Observable;

public interface JsVersionService {

    @API(a = "mtop.alibaba.atmp.device.queryJsVersion", b = "1.0")
    APICall<VersionInfo> queryJsVersion();



    @API(a = "mtop.alibaba.atmp.device.reportJsUpdate", b = "1.0")
    Observable<Void> reportJsUpdate(@Field(a = "event") String event, @Field(a = "eventData") String eventData, @Field(a = "targetVersionId") String targetVersionId, @Field(a = "previousVersionId") String previousVersionId);

}
