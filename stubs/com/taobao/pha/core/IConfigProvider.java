// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: the app's settings for the container. */
public interface IConfigProvider {
    /** Milliseconds to wait for the web core. */
    int initCheckTimeout();

    /** Whether a manifest must come from a trusted domain. */
    boolean enableDomainSecurity();
}
