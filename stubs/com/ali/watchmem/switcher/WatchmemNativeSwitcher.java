/* Stand-in for the memory watcher library's native-memory check switch (see WatchmemLevel); turned off when reading native memory fails. */
package com.ali.watchmem.switcher;

public class WatchmemNativeSwitcher {
    public static volatile boolean enabled = true;
}
