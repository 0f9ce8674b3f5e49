// Stand-in for the crash-loop safe mode SDK (see README, stand-ins).
// Clears the app's data: its cache and files folders and each extra folder named.
package com.tmall.util;

import android.content.Context;

import java.io.File;
import java.util.List;

public final class SafeModeDataManager {

    private static final SafeModeDataManager INSTANCE = new SafeModeDataManager();

    public static SafeModeDataManager a() {
        return INSTANCE;
    }

    public void a(Context context, List<String> keep, List<String> otherDirs) {
        delete(context.getCacheDir());
        delete(context.getFilesDir());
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
                child.delete();
            }
        }
    }
}
