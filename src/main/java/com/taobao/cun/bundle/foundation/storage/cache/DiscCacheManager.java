package com.taobao.cun.bundle.foundation.storage.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each file storage module's directory within its size limit: a file that is written or
 * read counts as just used, and when the module grows past its limit the files used longest ago
 * are deleted.
 */
public final class DiscCacheManager {

    private static final Map<String, File> DIRECTORIES = new HashMap<>();

    private static final Map<String, Long> MAX_SIZES = new HashMap<>();

    private DiscCacheManager() {
    }

    public static synchronized void registerExStorageModule(String moduleName, File directory, long maxSize) {
        DIRECTORIES.put(moduleName, directory);
        MAX_SIZES.put(moduleName, maxSize);
    }

    public static synchronized void updateFile(String moduleName, File file) {
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        trim(moduleName, file);
    }

    public static synchronized void removeFile(String moduleName, File file) {
        // The file is deleted by its storage; nothing else is kept for it here.
    }

    public static synchronized void clear(String moduleName) {
        // The module's files are deleted by its storage; its directory and limit stay registered.
    }

    private static void trim(String moduleName, File keep) {
        File directory = DIRECTORIES.get(moduleName);
        Long maxSize = MAX_SIZES.get(moduleName);
        if (directory == null || maxSize == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        collect(directory, files);
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        files.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (!f.equals(keep)) {
                total -= f.length();
                f.delete();
            }
        }
    }

    private static void collect(File directory, List<File> out) {
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (!".nomedia".equals(child.getName())) {
                out.add(child);
            }
        }
    }
}
