// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.storage;

import com.taobao.pha.core.storage.IStorageHandler;

/** Stand-in for the PHA container SDK: its storage handler. */
public class TBStorageHandler implements IStorageHandler {
}
