/*
 * Links zip cache update callbacks to a remote version service: update events are reported
 * asynchronously, while new-version checks run as a blocking request.
 */
package com.alibaba.cun.assistant.lsy.pos.cache;

import android.text.TextUtils;

import com.alibaba.cun.assistant.lsy.pos.JsVersionService;
import com.tmall.ighw.apicenter.APICenter;
import com.tmall.ighw.apicenter.adapter.rxjava.BaseSubscriber;
import com.tmall.ighw.cache.zip.IZipCacheUpdateListener;
import com.tmall.ighw.cache.zip.dto.VersionInfo;

public class ZipCacheUpdateTool implements IZipCacheUpdateListener {
    @Override
    public void onZipcacheRvent(final String event, String type, String zipName, final String version) {

        // Null or empty event names are dropped without a report.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // The result is handled by a base subscriber and not used here.
        APICenter.getInstance().create(JsVersionService.class).reportJsUpdate(event, type, zipName, version)
                .subscribe(new BaseSubscriber<Void>());
    }

    @Override
    public VersionInfo checkNewVersion() {
        VersionInfo info = null;
        try {
            // execute() runs synchronously on the calling thread; any exception leaves info null,
            // so null means no version information.
            info = APICenter.getInstance().create(JsVersionService.class).queryJsVersion().execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }
}
