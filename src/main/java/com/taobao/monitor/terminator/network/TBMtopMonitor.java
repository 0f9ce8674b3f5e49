/*
 * Forwards MTOP request statistics into ApmGodEye. init registers one listener with MtopMonitor,
 * and each commit is copied into a new map and routed by its type string. Request and response
 * become stages. Both error types become errors, with a status code taken from retCode or parsed
 * from the raw response.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import com.taobao.monitor.terminator.ApmGodEye;

import java.util.HashMap;

import mtopsdk.mtop.stat.IMtopMonitor;
import mtopsdk.mtop.stat.MtopMonitor;

public class TBMtopMonitor {

    public static void init() {
        MtopMonitor.addMtopMonitor(new IMtopMonitor() {

            @Override
            public void onCommit(String traceId, HashMap<String, String> values) {
                onDispatchCommit(traceId, (HashMap) values);
            }

        });
    }

    private static void onDispatchCommit(
        String traceId, HashMap<String, Object> values) {
        // Copies the entries so that ApmGodEye gets a map separate from the one the SDK passed in.
        HashMap<String, Object> safeValues = new HashMap<String, Object>(values);
        onInnerCommit(traceId, safeValues);
    }

    private static void onInnerCommit(String traceId, HashMap<String, Object> result) {
        if ("TYPE_REQUEST".equals(traceId)) {
            ApmGodEye.onStage("MTOP", traceId, result);
        } else if ("TYPE_RESPONSE".equals(traceId)) {
            ApmGodEye.onStage("MTOP", traceId, result);
        } else if ("TYPE_ERROR_REQUEST".equals(traceId) || "TYPE_ERROR_RESPONSE".equals(traceId)) {
            // Falls back to parsing key_data_response when retCode is missing or empty.
            String statusCode = (String)result.get("retCode");
            if (TextUtils.isEmpty(statusCode)) {
                Object obj = result.get("key_data_response");
                if (obj instanceof String) {
                    statusCode = getMtopErrorCode((String)obj);
                }
            }
            ApmGodEye.onError("MTOP", traceId, getSafeStatus(statusCode), result);
        }
    }

    /**
     * Maps a null or empty code to "NoStatusCode", so onError always gets a non-empty status.
     */
    private static String getSafeStatus(String status) {
        String safeStatus = "NoStatusCode";
        if (!TextUtils.isEmpty(status)) {
            safeStatus = status;
        }
        return safeStatus;
    }

    /**
     * Scans comma-separated key=value pairs for retCode: "msg=x,retCode=FAIL" returns "FAIL". A
     * pair with a second "=" splits into three parts and is skipped, and no match returns null.
     */
    private static String getMtopErrorCode(String errorResponse) {
        String[] params = errorResponse.split(",");
        for (int i = 0; i < params.length; ++i) {
            String[] item = params[i].split("=");
            if (item.length == 2 && ("retCode").equals(item[0])) {
                return item[1];
            }
        }
        return null;
    }

}
