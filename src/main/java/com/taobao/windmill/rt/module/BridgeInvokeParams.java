/*
 * Groups the fields that identify one bridge call.
 */
package com.taobao.windmill.rt.module;

public class BridgeInvokeParams {
    public String namespace;
    public String methodName;
    public String params;
    public String callbackId;
    public String clientId;
}
