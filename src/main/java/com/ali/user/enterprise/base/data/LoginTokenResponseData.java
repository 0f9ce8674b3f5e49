/*
 * RPC response type whose return data is a token with expiry.
 */
package com.ali.user.enterprise.base.data;

import com.ali.user.mobile.rpc.RpcResponse;

public class LoginTokenResponseData extends RpcResponse<MLoginTokenReturnValue> {
}
