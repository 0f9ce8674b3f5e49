/*
 * Collects Runnable tasks from generated loader classes. Class names starting with GEN_PACKAGE are
 * found by scanning the APK's dex entries, and each is instantiated reflectively and asked to add
 * its tasks. The scan result is cached in SharedPreferences along with the app's version name and
 * code. It is redone only when the version changes or package info cannot be read. The singleton
 * keeps the context from the first getInstance call and ignores later ones.
 */
package com.tmall.ighw.wireless.task.gen2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskLoader implements ITaskLoader {
    private static final String GEN_PACKAGE = "com.tmall.ighw.wireless.task.gen";

    private static final String PREFS_NAME = "SP_BUNDLE_TASK_CACHE";

    private static final String KEY_LAST_VERSION_NAME = "LAST_VERSION_NAME";
    private static final String KEY_LAST_VERSION_CODE= "LAST_VERSION_CODE";
    private static final String KEY_LAST_TASK_LIST = "LAST_TASK_LIST";

    /**
     * isVersionChanged fills these with the installed version, and saveVersion reads them.
     * saveVersion writes only once they hold a non-empty name and a non-zero code.
     */
    private static String lastVersionName;
    private static int lastVersionCode;

    private final Context context;
    private SharedPreferences prefs;
    private PackageInfo packageInfo;

    private static volatile TaskLoader instance;

    public static TaskLoader peekInstance() { return instance; }

    public static TaskLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskLoader.class) {
                if (instance == null) {
                    instance = new TaskLoader(context);
                }
            }
        }
        return instance;
    }

    private TaskLoader(Context context) {
        this.context = context;

        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void loadPackageInfo() {
        if (packageInfo != null) {
            return;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean isVersionChanged() {
        loadPackageInfo();
        // Unreadable package info counts as a change, which forces a rescan.
        if (packageInfo == null) {
            return true;
        }

        String versionName = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;

        String lastVersionName = this.prefs.getString(KEY_LAST_VERSION_NAME, null);
        int lastVersionCode = this.prefs.getInt(KEY_LAST_VERSION_CODE, -1);

        // Example: installed "2.1"/21 against stored "2.0"/20 differs, so the new pair is stashed
        // for saveVersion and true is returned.
        if (versionName.equals(lastVersionName) && versionCode == lastVersionCode) {
            return false;
        }

        this.lastVersionName = versionName;
        this.lastVersionCode = versionCode;
        return true;
    }

    private void saveVersion() {
        if (!TextUtils.isEmpty(lastVersionName) && lastVersionCode != 0) {
            this.prefs.edit()
                    .putString(KEY_LAST_VERSION_NAME, lastVersionName)
                    .putInt(KEY_LAST_VERSION_CODE, lastVersionCode)
                    .apply();
        }
    }

    private Set<String> loadTaskClassNames() {
        Set<String> taskClassNameList;
        if (isVersionChanged()) {
            taskClassNameList = null;

            // rescan the apk for generated task loaders
            String sourceDir = context.getApplicationInfo().sourceDir;
            DexFile dexFile = null;
            try {
                dexFile = new DexFile(sourceDir);
                Enumeration<String> enumeration = dexFile.entries();
                while (enumeration.hasMoreElements()) {
                    String className = enumeration.nextElement();
                    // This is a plain prefix test, so classes in any package whose name begins
                    // with this string are collected too.
                    if (className.startsWith(GEN_PACKAGE)) {
                        if (taskClassNameList == null) {
                            taskClassNameList = new HashSet<>();
                        }
                        taskClassNameList.add(className);
                    }
                }
                // When no class matched, the set is null, which SharedPreferences treats as
                // removing the key; the cached branch then yields an empty set.
                this.prefs.edit().putStringSet(KEY_LAST_TASK_LIST, taskClassNameList).apply();
                saveVersion();
            } catch (Throwable e) {
                // On failure the version is not saved, so the next call scans again; names
                // gathered before the failure are still returned.
                e.printStackTrace();
            } finally {
                if (dexFile != null) {
                    try {
                        dexFile.close();
                    } catch (Throwable igonre) {}
                }
            }
        } else {
            // The set is copied because a set returned by getStringSet must not be modified by
            // callers.
            taskClassNameList = new HashSet<>(this.prefs.getStringSet(KEY_LAST_TASK_LIST, new HashSet<String>()));
        }
        return taskClassNameList;
    }

    @Override
    public void addTasks(List<Runnable> taskList) {
        if (taskList == null) {
            return;
        }

        Set<String> taskClassNameList = loadTaskClassNames();

        if (taskClassNameList == null || taskClassNameList.isEmpty()) {
            return;
        }

        for (String className : taskClassNameList) {
            try {
                // A class that lacks a public no-argument constructor or doesn't implement
                // ITaskLoader throws here; its stack trace is printed and the loop moves on.
                ITaskLoader taskLoader = (ITaskLoader) Class.forName(className).getConstructor().newInstance();
                taskLoader.addTasks(taskList);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
