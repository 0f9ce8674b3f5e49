/*
 * Request client that reads the service account name from a success body at data.result.name,
 * returning null when any level is absent or empty and for every failure body.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class GetServiceAccountInfoClient extends AsyncRequestClient<GetServiceAccountInfoParam, String, String> {
    public GetServiceAccountInfoClient(GetServiceAccountInfoParam params, CommonListener<String, String> listener) {
        super(params, listener);
    }

    @Override
    protected String configSuccessResponse(byte[] data) {
        if(data == null || data.length == 0) return null;
        JSONObject outData = JSON.parseObject(new String(data));
        JSONObject result = outData.getJSONObject("data");
        if(result == null || result.isEmpty()) return null;
        // Example: {"data":{"result":{"name":"N"}}} yields "N", while {"data":{"result":{}}} stops
        // here with null.
        JSONObject r = result.getJSONObject("result");
        if(r == null || r.isEmpty()) return null;
        return r.getString("name");
    }

    @Override
    protected String configFailureResponse(byte[] data) {
        return null;
    }
}
