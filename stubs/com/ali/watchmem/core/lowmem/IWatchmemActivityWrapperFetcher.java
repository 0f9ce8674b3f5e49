/* Stand-in for the memory watcher library's choice of the activity to finish when memory is critical (see WatchmemLevel). */
package com.ali.watchmem.core.lowmem;

import com.ali.watchmem.data.WatchmemActivityWrapper;

import java.util.List;

public interface IWatchmemActivityWrapperFetcher {
    WatchmemActivityWrapper select(List<WatchmemActivityWrapper> activityWrappers);
}
