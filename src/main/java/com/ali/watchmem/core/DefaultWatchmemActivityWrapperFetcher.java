/*
 * Default rule for choosing which tracked activity to force-finish when memory is critical, picked
 * by its index in the creation-ordered list.
 */
package com.ali.watchmem.core;

import com.ali.watchmem.core.lowmem.IWatchmemActivityWrapperFetcher;
import com.ali.watchmem.data.WatchmemActivityWrapper;

import java.util.List;

public class DefaultWatchmemActivityWrapperFetcher implements IWatchmemActivityWrapperFetcher {
    @Override
    public WatchmemActivityWrapper select(List<WatchmemActivityWrapper> activityWrappers) {
        // With zero or one tracked activity nothing is chosen and the caller skips finishing.
        // Example: [A, B] gives A, while [A, B, C] gives B.
        if (activityWrappers.size() < 2) {
            return null;
        } else if (activityWrappers.size() == 2) {
            return activityWrappers.get(0);
        } else {
            return activityWrappers.get(1);
        }
    }
}
