// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.kit.api.proxy;

/** Holds the container's offline-cache switch and black list. */
public class IZCacheProxy {
    public volatile boolean enabled = true;
    public volatile String blackList;

    public void setConfig(boolean enabled, String blackList) {
        this.enabled = enabled;
        this.blackList = blackList;
    }
}
