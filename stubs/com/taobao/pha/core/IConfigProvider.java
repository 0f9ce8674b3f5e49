// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: the app's settings for the container. */
public interface IConfigProvider {
    /** Milliseconds to wait for the web core. */
    int initCheckTimeout();

    /** Whether a manifest must come from a trusted domain. */
    boolean enableDomainSecurity();
}
