// Stand-in for the sign-in SDK (see README, stand-ins): a sign-in API call, its parameters
// become the gateway request's data.
package com.ali.user.mobile.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class RpcRequest {
    public String API_NAME;
    public String VERSION;
    public int requestSite;
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}
