/* Stand-in for the memory watcher library's main switch (see WatchmemLevel): applied, it turns the watcher on or off. */
package com.ali.watchmem.switcher;

import com.ali.watchmem.core.WatchmemManager;

public class WatchmemTotalSwitcher {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void apply() {
        if (enabled) {
            WatchmemManager.getInstance().enable();
        } else {
            WatchmemManager.getInstance().disable();
        }
    }
}
