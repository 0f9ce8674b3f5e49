// Stand-in for the web sign-in SDK (see the README, issue 8 stand-ins).
package com.alibaba.sdk.android.rpc;

import com.alibaba.sdk.android.rpc.model.RpcRequest;

public interface RpcService {
    String invoke(RpcRequest request);
}
