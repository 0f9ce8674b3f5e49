/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex;

public class WXError {
    public final String code;
    public final String msg;

    public WXError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
