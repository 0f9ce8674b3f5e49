/*
 * Notified as activities are created and destroyed, so live activities can be tracked.
 */
package com.ali.watchmem.core;

import android.app.Activity;

public interface IWatchmemActivityManager {
    void onActivityAdded(Activity activity);

    void onActivityRemoved(Activity activity);
}
