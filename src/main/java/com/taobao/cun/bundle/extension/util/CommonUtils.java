/*
 * Static helpers: JSON parsing that falls back to an empty object, carrying the "__contextKey"
 * JSON context from the current activity into an outgoing Intent or Bundle, turning a JSONObject
 * into a string map, and reading a stream fully into text. The context merge takes its source
 * activity from the given Context when that is an Activity, otherwise from the activity tracked by
 * ActivityStackUtils.
 */
package com.taobao.cun.bundle.extension.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.extension.BundleRuntime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CommonUtils {

    /**
     * Throwing here makes even reflective instantiation fail.
     */
    private CommonUtils() {
        throw new IllegalStateException("shouldn't init instance");
    }

    @NonNull
    public static JSONObject parseJsonObj(@Nullable String jsonStr) {
        JSONObject result = null;
        // Null or empty input skips parsing, and a parse error is logged; any null result becomes
        // a new empty JSONObject, so callers never get null.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                result = JSON.parseObject(jsonStr);
            } catch (Exception ex) {
                BundleRuntime.log(ex);
            }
        }

        return result == null ? new JSONObject() : result;
    }

    public static void mergeContextParameter(@NonNull Intent intent, @Nullable Context context) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mergeContextParameter(bundle, context);
        // The merged bundle is written back with putExtras so the updated context ends up in the
        // intent.
        intent.putExtras(bundle);
    }

    public static void mergeContextParameter(@NonNull Bundle bundle, @Nullable Context context) {
        Activity currActivity;
        if (context != null && context instanceof Activity) {
            currActivity = (Activity) context;
        } else {
            currActivity = ActivityStackUtils.getInstance().getTopActivity();
        }

        if (currActivity != null && currActivity.getIntent() != null) {
            String contextJson = currActivity.getIntent().getStringExtra("__contextKey");
            JSONObject currObj = parseJsonObj(contextJson);
            JSONObject nextObj = parseJsonObj(bundle.getString("__contextKey"));

            Set<String> ctxKeySet = currObj.keySet();
            Set<String> nextKeySet = nextObj.keySet();
            // Keys already in the target win; e.g. current {"a":1,"b":2} and target {"b":3} merge
            // to {"b":3,"a":1}.
            for (String key : ctxKeySet) {
                if (!nextKeySet.contains(key)) {
                    nextObj.put(key, currObj.get(key));
                }
            }
            // When both sides are empty nothing is written, leaving the bundle's key untouched.
            if (nextObj.size() > 0) {
                bundle.putString("__contextKey", nextObj.toJSONString());
            }
        }
    }

    /**
     * A null object gives an empty map; null values become "" and others use toString, so 5
     * becomes "5".
     */
    public static Map<String, String> convertToStringMap(JSONObject obj) {
        if (obj == null) {
            return new HashMap<>();
        } else {
            Map<String, String> map = new HashMap<>(obj.size());
            for (Map.Entry<String, Object> entry : obj.getInnerMap().entrySet()) {
                Object val = entry.getValue();
                map.put(entry.getKey(), val == null ? "" : val.toString());
            }
            return map;
        }
    }

    public static String readStreamToString(InputStream in) {
        String content = "";
        BufferedReader reader = null;

        try {
            // available() is only a capacity hint; the loop below grows the builder as needed.
            StringBuilder builder = new StringBuilder(in.available() + 10);
            reader = new BufferedReader(new InputStreamReader(in));
            int len;
            char[] buf = new char[1024 * 4];
            // read returns -1 at end of stream, ending the loop; InputStreamReader decodes with
            // the platform default charset.
            while ((len = reader.read(buf)) > 0) {
                builder.append(buf, 0, len);
            }
            content = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The caller's stream is closed here as well, so it cannot be reused; on an
            // IOException the method returns whatever content held, "" if reading failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }
}
