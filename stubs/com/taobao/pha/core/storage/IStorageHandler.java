// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.storage;

/** Stand-in for the PHA container SDK: the app's key-value storage for pages. */
public interface IStorageHandler {
}
