/* Stand-in for the memory watcher library's memory levels (the library is in the tree only in part), from plenty to nearly none. */
package com.ali.watchmem.core;

public enum WatchmemLevel {
    NORMAL, HIGH, DANGEROUS, CRITICAL
}
