// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.jsbridge;

/** Stand-in for the PHA container SDK: the bridge's context. */
public class JSBridgeContext {
    /** What a bridge call can be sent to. */
    public interface IJSBridgeTarget {
    }
}
