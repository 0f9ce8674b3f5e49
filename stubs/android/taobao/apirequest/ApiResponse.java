// Stand-in for the old API request SDK's answer parser (see README, stand-ins): reads a gateway
// answer ({"ret":["CODE::message"],"data":{..}}); it succeeds when the code is SUCCESS.
package android.taobao.apirequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ApiResponse {
    public boolean success;
    public String errCode;
    public String errInfo;
    /** The answer's "data" as JSON text. */
    public String data;

    public ApiResponse parseResult(String json) {
        JSONObject answer = JSON.parseObject(json);
        JSONArray ret = answer.getJSONArray("ret");
        String first = ret == null || ret.isEmpty() ? "" : ret.getString(0);
        int split = first.indexOf("::");
        errCode = split < 0 ? first : first.substring(0, split);
        errInfo = split < 0 ? "" : first.substring(split + 2);
        success = "SUCCESS".equals(errCode);
        Object value = answer.get("data");
        data = value == null ? null : value.toString();
        return this;
    }
}
