/*
 * Stand-in for the Lechange camera open SDK (the camera cloud and its devices can't be had here):
 * no device is reachable, so each API request answers as the platform being unreachable (HTTP
 * 503) and a play window shows the device it was asked for and reports the stream as cut.
 */
package com.lechange.opensdk.api;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

public final class LCOpenSDK_Api {
    private static String host;

    private LCOpenSDK_Api() {
    }

    public static void setHost(String apiHost) {
        host = apiHost;
    }

    public static BaseResponse request(BaseRequest request, int timeout) throws Exception {
        return request.newResponse(503, "camera platform " + host + " unreachable for " + request.getMethod());
    }
}
