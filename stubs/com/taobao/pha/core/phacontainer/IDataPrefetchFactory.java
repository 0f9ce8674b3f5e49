// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.mtop.IDataPrefetchHandler;

/** Stand-in for the PHA container SDK: makes the prefetch handler of a data type. */
public interface IDataPrefetchFactory {
    IDataPrefetchHandler createDataPrefetchHandler(String type);
}
