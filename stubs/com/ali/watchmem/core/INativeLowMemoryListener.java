/* Stand-in for the memory watcher library's native-memory level listener (see WatchmemLevel). */
package com.ali.watchmem.core;

public interface INativeLowMemoryListener {
    void onNativeLowMemory(WatchmemLevel level);
}
