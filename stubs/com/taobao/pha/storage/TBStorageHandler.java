// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.storage;

import com.taobao.pha.core.storage.IStorageHandler;

/** Stand-in for the PHA container SDK: its storage handler. */
public class TBStorageHandler implements IStorageHandler {
}
