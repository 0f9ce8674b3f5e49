/*
 * Response holder whose data field keeps raw JSON text; getJSONObject unwraps a payload that is
 * itself stored as a JSON string under the key "result".
 */
package com.taobao.cun.bundle.business.ann.model;

import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnCommonResponse extends BaseOutDo {
    private String data;

    @Override
    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Parses data, then parses its "result" string a second time, so {"result":"{\"a\":1}"} yields
     * {"a":1}. Returns null when result is absent or blank, or when either parse throws; the
     * exception is logged.
     */
    public JSONObject getJSONObject() {
        try {
            JSONObject jsonObject = new JSONObject(this.data);
            if(jsonObject.has("result")) {
                String result = jsonObject.getString("result");
                if(StringUtil.isNotBlank(result)) {
                    return new JSONObject(result);
                }
            }

        } catch (JSONException e) {
            Logger.log(e);
        }
        return null;
    }
}
