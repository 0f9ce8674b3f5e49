// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.prefetch.mtop;

import com.taobao.pha.core.mtop.IDataPrefetchHandler;

/** Stand-in for the PHA container SDK: its gateway data prefetch (the plain container prefetches nothing). */
public class MtopPrefetchHandler implements IDataPrefetchHandler {
}
