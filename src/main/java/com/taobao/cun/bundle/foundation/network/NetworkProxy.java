/*
 * Plug-in that receives a request, its parameters and an executor to handle it.
 */
package com.taobao.cun.bundle.foundation.network;

import java.util.Map;

public interface NetworkProxy {
	void handleRequest(BaseRequest request, Map<String,Object> params, ApiExecutor executor);
}
