/*
 * Stand-in for the scan-code SDK: its common helpers (sizes, dark-frame check, callback broadcast).
 */
package com.taobao.taobao.scancode.common.util;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.scancode.common.object.ScancodeResult;

public class CommonUtils {

    /** A size given in pixels of the resources, as is. */
    public static float calculate(Context context, float size) {
        return size;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A preview frame (NV21) is dark when the mean of its luma plane is under 40. */
    public static boolean isDarkImage(byte[] data, int width, int height) {
        int size = width * height;
        if (data == null || size <= 0 || data.length < size) {
            return false;
        }
        long sum = 0;
        for (int i = 0; i < size; i++) {
            sum += data[i] & 0xff;
        }
        return sum / size < 40;
    }

    /** Broadcasts the result to the caller that asked for it under that action. */
    public static void sendCallbackBroadcast(Context context, String action, ScancodeResult result) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.putExtra("result", result);
        context.sendBroadcast(intent);
    }
}
