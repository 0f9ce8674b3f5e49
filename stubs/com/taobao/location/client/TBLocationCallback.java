/*
 * Stand-in for the location SDK's callback.
 */
package com.taobao.location.client;

import com.taobao.location.common.TBLocationDTO;

public interface TBLocationCallback {
    void onLocationChanged(TBLocationDTO location);
}
