/*
 * Stand-in for the Lechange camera open SDK (the camera cloud and its devices can't be had here):
 * no device is reachable, so each API request answers as the platform being unreachable (HTTP
 * 503) and a play window shows the device it was asked for and reports the stream as cut.
 */
package com.lechange.opensdk.api.bean;

import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryLocalRecords extends BaseRequest {
    public final RequestData data = new RequestData();

    @Override
    public String getMethod() {
        return "queryLocalRecords";
    }

    @Override
    public BaseResponse newResponse(int code, String desc) {
        return new Response(code, desc, null, null);
    }

    public static class RequestData {
        public String token;
        public String deviceId;
        public String channelId;
        public String beginTime;
        public String endTime;
        public String queryRange;
    }

    public static class Response extends BaseResponse {
        public ResponseData data;

        public Response(int code, String desc, String apiRetCode, String apiRetMsg) {
            super(code, desc, apiRetCode, apiRetMsg);
        }
    }

    public static class ResponseData {
        public List<RecordsElement> records = new ArrayList<>();

        public static class RecordsElement {
            public String recordId;
            public String beginTime;
            public String endTime;
            public String type;
            public long fileLength;
        }
    }
}
