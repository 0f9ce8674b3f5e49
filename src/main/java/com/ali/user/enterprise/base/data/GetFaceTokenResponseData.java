/*
 * RPC response type whose return data holds the face-recognition token.
 */
package com.ali.user.enterprise.base.data;

import com.ali.user.mobile.rpc.RpcResponse;

public class GetFaceTokenResponseData extends RpcResponse<GetFaceTokenReturnData>{
}
