// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.mtop;

/** Stand-in for the PHA container SDK: prefetches a page's data. */
public interface IDataPrefetchHandler {
}
