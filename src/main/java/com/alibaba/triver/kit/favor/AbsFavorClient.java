/*
 * Shared base for the favourite requests: subclasses only set the API name, and this class turns a
 * success body into the Boolean at data.result, or into null when it cannot.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public abstract class AbsFavorClient extends AsyncRequestClient<FavorOptParam, Boolean, Boolean> {
    public AbsFavorClient(FavorOptParam param, CommonListener<Boolean, Boolean> listener) {
        super(param, listener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] bytes) {
        if(bytes == null || bytes.length == 0) return null;
        // Example: {"data":{"result":true}} gives TRUE; a missing or empty data object gives null,
        // and a missing result key gives false through getBooleanValue.
        JSONObject outData = JSON.parseObject(new String(bytes));
        JSONObject result = outData.getJSONObject("data");
        if(result == null || result.isEmpty()) return null;
        return result.getBooleanValue("result");
    }

    @Override
    protected Boolean configFailureResponse(byte[] bytes) {
        return null;
    }
}
