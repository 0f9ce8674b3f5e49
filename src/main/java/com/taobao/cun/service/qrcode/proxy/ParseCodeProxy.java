/*
 * Sends the code-parsing request through the platform ApiService, naming the remote API and its
 * version and binding the reply to ParseCodeResponse.
 */
package com.taobao.cun.service.qrcode.proxy;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.cun.service.qrcode.proxy.mtops.ParseCodeResponse;

import java.util.Map;

public class ParseCodeProxy {

    /**
     * Returns the executor that ApiService hands back; the result arrives on apiCallback tagged
     * with requestId.
     */
    public static ApiExecutor parseCode(int requestId, ApiCallback apiCallback, Map<String,Object> parms){
        ApiExecutor apiExecutor= BundlePlatform.getService(ApiService.class).sendRequest(requestId, "com.cuntao.shortcodeclientservice.parsecuntaocode", "1.0", apiCallback, parms, ParseCodeResponse.class);
        return apiExecutor;
    }

}
