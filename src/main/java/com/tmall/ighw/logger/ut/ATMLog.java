/*
 * Sends a UTInfo event to the AtmClient tracker as one JSON object. The handler chain calls
 * handle, which casts the event and passes it to sendToAtm. The object holds a "category.action"
 * module, the optional event id and string args, and an "args" object that always carries the app
 * version name and build id. Filtering comes from BaseUt through getType.
 */
package com.tmall.ighw.logger.ut;

import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.atm.atmopen.AtmClient;
import com.tmall.ighw.common.utility.AndroidUtils;
import com.tmall.ighw.logger.JSONUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ATMLog extends BaseUt {
    /**
     * Both values are read once when the handler is constructed, so the application context must
     * already be reachable through ServiceProxyFactory at that point.
     */
    private String appVersion = AndroidUtils.getVersionName(ServiceProxyFactory.getProxy().getApplicationContext());
    private String buildId = AndroidUtils.getBuildId(ServiceProxyFactory.getProxy().getApplicationContext());

    @Override
    public void handle(Object info) {
        sendToAtm((UTInfo)info);
    }

    public void sendToAtm(UTInfo info) {
        String module = String.format("%s.%s", info.getCategory(), info.getAction());

        JSONObject p = new JSONObject();
        try {
            p.put("module", module);
            // An event id of 0 or below, including the unset default, is left out of the payload.
            if (info.getEventId() > 0) {
                p.put("eventId", info.getEventId());
            }
            if (!TextUtils.isEmpty(info.getArg1())) {
                p.put("arg1", info.getArg1());
            }
            if (!TextUtils.isEmpty(info.getArg2())) {
                p.put("arg2", info.getArg2());
            }
            if (!TextUtils.isEmpty(info.getArg3())) {
                p.put("arg3", info.getArg3());
            }
            // Version and build go in first, so a caller key with the same name replaces them
            // through putAll.
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("versionName", appVersion);
            args.put("buildId", buildId);
            if (info.getArgs() != null && !info.getArgs().isEmpty()) {
                args.putAll(info.getArgs());
            }
            p.put("args", JSONUtils.toJSONObject(args));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        AtmClient.getInstance().trackPoint(p);
    }

    @Override
    public int getType() {
        return FLAG_ATMLOG;
    }

    @Override
    public boolean isAsync() {
        return false;
    }
}
