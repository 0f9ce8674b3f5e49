// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core.mtop;

/** Stand-in for the PHA container SDK: prefetches a page's data. */
public interface IDataPrefetchHandler {
}
