/*
 * Stand-in for the Lechange camera open SDK (the camera cloud and its devices can't be had here):
 * no device is reachable, so each API request answers as the platform being unreachable (HTTP
 * 503) and a play window shows the device it was asked for and reports the stream as cut.
 */
package com.lechange.opensdk.api.client;

public class BaseResponse {
    private final int code;
    private final String desc;
    private final String apiRetCode;
    private final String apiRetMsg;

    public BaseResponse(int code, String desc, String apiRetCode, String apiRetMsg) {
        this.code = code;
        this.desc = desc;
        this.apiRetCode = apiRetCode;
        this.apiRetMsg = apiRetMsg;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetMsg() {
        return apiRetMsg;
    }
}
