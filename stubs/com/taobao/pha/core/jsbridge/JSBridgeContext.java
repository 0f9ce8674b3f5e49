package com.taobao.pha.core.jsbridge;

/** Stand-in for the PHA container SDK: the bridge's context. */
public class JSBridgeContext {
    /** What a bridge call can be sent to. */
    public interface IJSBridgeTarget {
    }
}
