/*
 * Runs the cache uploader against a separate database, the web queue code and the web channel,
 * keeping web logs apart from track logs.
 */
package com.tmall.ighw.tracklog.upload;

import android.content.Context;

public class UploadWebTrackLogFromCache extends UploadLogFromCache {

    public UploadWebTrackLogFromCache(Context context) {
        super(context);
    }

    @Override
    protected String getDbName() {
        return "nlog_web_tmp_db";
    }

    @Override
    protected String getQueueType() {
        return UploadQueueManager.MSGTYPE_WEB_CACHE;
    }

    @Override
    protected String getChannel() {
        return "web";
    }
}
