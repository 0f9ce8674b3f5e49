package com.taobao.taobao.scancode.gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.taobao.scancode.gateway.business.URLWormhole;
import com.taobao.taobao.scancode.gateway.object.ScancodeMode;

/**
 * What the caller asks of the scan page, read from the query of the page's URI: "activityId"
 * (a scan activity), "desc", "scanType" ("friend" reads QR codes alone), "callbackAction" (the
 * broadcast the result goes to) and "finishWhileExit"; the intent to open with an album result is
 * the extra "targetIntent".
 */
public class OutParams {
    public String activityId;
    public String desc;
    public ScancodeMode scanMode = ScancodeMode.MODE_DEFAULT;
    public boolean isScanActivity;
    public String callbackAction;
    public Intent targetIntent;
    public boolean finishWhileExit;
    public URLWormhole urlWormhole;

    /** False when there is no activity or intent to read. */
    public boolean getAllParamsFromUri(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (intent == null) {
            return false;
        }
        targetIntent = intent.getParcelableExtra("targetIntent");
        if (uri == null || uri.isOpaque()) {
            return true;
        }
        activityId = uri.getQueryParameter("activityId");
        desc = uri.getQueryParameter("desc");
        isScanActivity = !TextUtils.isEmpty(activityId);
        callbackAction = uri.getQueryParameter("callbackAction");
        finishWhileExit = "true".equals(uri.getQueryParameter("finishWhileExit"));
        if ("friend".equals(uri.getQueryParameter("scanType"))) {
            scanMode = ScancodeMode.MODE_FRIEND;
        }
        return true;
    }
}
