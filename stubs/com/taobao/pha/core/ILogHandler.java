// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: where the container's log goes. */
public interface ILogHandler {
    void logd(String tag, String message);

    void loge(String tag, String message);
}
