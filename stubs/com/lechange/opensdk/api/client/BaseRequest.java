/*
 * Stand-in for the Lechange camera open SDK (the camera cloud and its devices can't be had here):
 * no device is reachable, so each API request answers as the platform being unreachable (HTTP
 * 503) and a play window shows the device it was asked for and reports the stream as cut.
 */
package com.lechange.opensdk.api.client;

public abstract class BaseRequest {
    public abstract String getMethod();

    /** The answer of this request's own type, with no data. */
    public abstract BaseResponse newResponse(int code, String desc);
}
