// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.rpc;

import com.alibaba.sdk.android.rpc.model.RpcRequest;

public interface RpcService {
    String invoke(RpcRequest request);
}
