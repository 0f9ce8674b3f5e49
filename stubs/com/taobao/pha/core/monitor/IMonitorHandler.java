// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core.monitor;

/** Stand-in for the PHA container SDK: the app's performance monitor, handed to the container. */
public interface IMonitorHandler {
}
