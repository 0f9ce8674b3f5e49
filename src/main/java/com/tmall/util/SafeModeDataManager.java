package com.tmall.util;

import android.content.Context;

import java.io.File;
import java.util.List;

/** Clears the app's data for safe mode level 2. */
public class SafeModeDataManager {
    private static final SafeModeDataManager INSTANCE = new SafeModeDataManager();

    public static SafeModeDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes everything under the app's data folder but the names in keep (may be null), and the
     * other folders given.
     */
    public void clearAppData(Context context, List<String> keep, List<String> otherDirs) {
        File root = context.getCacheDir().getParentFile();
        File[] children = root.listFiles();
        if (children != null) {
            for (File child : children) {
                if (keep == null || !keep.contains(child.getName())) {
                    delete(child);
                }
            }
        }
        if (otherDirs != null) {
            for (String dir : otherDirs) {
                delete(new File(dir));
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
