/* Stand-in for the memory watcher library's Java-heap level listener (see WatchmemLevel). */
package com.ali.watchmem.core;

public interface IJavaLowMemoryListener {
    void onJavaLowMemory(WatchmemLevel level);
}
