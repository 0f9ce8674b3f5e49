// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.mtop.IDataPrefetchHandler;

/** Stand-in for the PHA container SDK: makes the prefetch handler of a data type. */
public interface IDataPrefetchFactory {
    IDataPrefetchHandler createDataPrefetchHandler(String type);
}
