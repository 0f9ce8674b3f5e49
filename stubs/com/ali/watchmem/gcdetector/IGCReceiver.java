/* Stand-in for the memory watcher library's garbage-collection receiver (see WatchmemLevel). */
package com.ali.watchmem.gcdetector;

public interface IGCReceiver {
    void onGarbageCollected();
}
