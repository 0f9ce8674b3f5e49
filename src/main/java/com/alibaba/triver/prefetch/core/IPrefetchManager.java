/*
 * Contract for prefetch managers: getPrefetchData returns fetched data and doPrefetch starts a
 * fetch, both through a PrefetchListener.
 */
package com.alibaba.triver.prefetch.core;

import com.alibaba.triver.prefetch.http.HttpPrefetchManager;

public interface IPrefetchManager {

    public void getPrefetchData(IPrefetchOption option, HttpPrefetchManager.PrefetchListener listener);

    public void doPrefetch(IPrefetchOption option, HttpPrefetchManager.PrefetchListener listener);
}
