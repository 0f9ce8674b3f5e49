// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.monitor;

/** Stand-in for the PHA container SDK: the app's performance monitor, handed to the container. */
public interface IMonitorHandler {
}
