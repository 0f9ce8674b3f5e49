// Stand-in for the sign-in SDK (see README, stand-ins): the data of a sign-in API's answer.
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {
    public int code;
    public String message;
    public String actionType;
    public String codeGroup;
    public T returnValue;
}
