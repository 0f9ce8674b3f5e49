/*
 * Reports component usage to the platform trace service, turning a flat varargs list of
 * alternating keys and values into a map.
 */
package com.taobao.cun.bundle.common.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;

import java.util.HashMap;
import java.util.Map;

public final class TraceUtils {

    private TraceUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 上报哪里用到了哪个组件，args为成对的键值参数
     */
    public static void widgetUsed(@NonNull String bizCode, @NonNull String componentCode, String... args) {
        // An empty business or component code drops the report silently, before the service is
        // looked up.
        if (TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(componentCode)) {
            return;
        }
        TraceService traceService = BundlePlatform.getService(TraceService.class);
        if (args == null || args.length == 0) {
            traceService.widgetUsed(bizCode, componentCode);
            return;
        }
        // An odd count throws: ("k1","v1","k2") leaves k2 without a value. A repeated key keeps
        // its last value in the map.
        if (args.length % 2 != 0) {
            throw new IllegalStateException("plz set a even number of args");
        }
        Map<String, String> map = new HashMap<>();
        // i advances twice per pass, once for the key and once for the value.
        for (int i = 0; i < args.length;) {
            String key = args[i++];
            String value = args[i++];
            map.put(key, value);
        }
        traceService.widgetUsed(bizCode, componentCode, map);
    }
}
