/*
 * Stand-in for the location SDK's client. No location service is had: each request is answered,
 * on the given looper, with no position (isNavSuccess false).
 */
package com.taobao.location.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;

public class TBLocationClient {

    /** The last position had; none, with no location service. */
    public static TBLocationDTO getCacheLocation() {
        return null;
    }

    public static TBLocationClient newInstance(Context context) {
        return new TBLocationClient();
    }

    public void onLocationChanged(TBLocationOption option, final TBLocationCallback callback, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.onLocationChanged(new TBLocationDTO());
            }
        });
    }
}
