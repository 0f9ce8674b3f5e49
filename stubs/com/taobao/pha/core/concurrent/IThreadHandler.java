// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.concurrent;

/** Stand-in for the PHA container SDK: the app's threads for the container. */
public interface IThreadHandler {
}
