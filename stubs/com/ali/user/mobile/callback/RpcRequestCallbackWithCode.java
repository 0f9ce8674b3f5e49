// Stand-in for the sign-in SDK (see README, stand-ins): the answer of a sign-in request, with
// the request's API name on failures.
package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcRequestCallbackWithCode {
    void onSuccess(RpcResponse response);

    void onSystemError(String operationType, RpcResponse response);

    void onError(String operationType, RpcResponse response);
}
