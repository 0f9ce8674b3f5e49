// Stand-in for the web container's offline package folders (apps, tmp, zcache) under the app's
// files folder.
package android.taobao.windvane.packageapp;

import android.taobao.windvane.config.GlobalConfig;

import java.io.File;

public class ZipAppFileManager {
    private static final ZipAppFileManager INSTANCE = new ZipAppFileManager();

    public static ZipAppFileManager getInstance() {
        return INSTANCE;
    }

    public File getRootDir(String name) {
        return new File(new File(GlobalConfig.context.getFilesDir(), "windvane"), name);
    }

    public void clearAppsDir() {
        delete(getRootDir("apps"));
    }

    /** Deletes the tmp folder, or only the named app's part of it; keepRoot leaves the folder itself. */
    public void clearTmpDir(String appName, boolean keepRoot) {
        File dir = appName == null ? getRootDir("tmp") : new File(getRootDir("tmp"), appName);
        delete(dir);
        if (keepRoot) {
            dir.mkdirs();
        }
    }

    public void clearZCacheDir() {
        delete(getRootDir("zcache"));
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
