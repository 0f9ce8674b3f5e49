/*
 * Resolves and creates storage directories for media caches, maintains .nomedia markers, and
 * registers files with the media store. getAppStorageDirectory falls through a chain. It tries
 * external AppVendor/<package> when prefer is set, storage is mounted and WRITE_EXTERNAL_STORAGE
 * is granted, then the internal cache directory, then a fixed /data/data path.
 * getAppMediaCacheDirectory, getSystemDCIMCustomDirectory and getExternalCacheDir create their
 * directory through buildDir and return null when that fails. MediaStoreImagesUtils uses the mount
 * and permission checks before querying.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.enumeration.MediaType;

import java.io.File;
import java.io.IOException;

/**
 * 存储空间工具类
 */
public final class StorageUtils {
    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private StorageUtils() {
    }

    /**
     * 检查是否存在合法的外置内存
     *
     * @return true=存在;false=不存在
     */
    public static boolean isExternalStorageAvailable() {
        String state = "";
        try {
            // A NullPointerException here is treated as not mounted, so callers simply get false.
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            //ignore exception
            state = "";
        }
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 是否拥有写外置内存的权限
     *
     * @return true=拥有;false=没有
     */
    public static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获得当前应用程序的专用内存目录，在此目录下存储有关Media的缓存文件<br/>
     * 此方法默认会在当前对应的文件夹下添加一个空的 .nomedia文件
     *
     * @param context          当前应用程序上下文对象
     * @param mediaType        媒体文件类型
     * @param cacheDirPathname 位于此专用目录下需要添加的子目录
     * @return Media缓存目录
     * @see #getSystemDCIMCustomDirectory(String)
     * @see #getAppStorageDirectory(Context, boolean)
     */
    @Nullable
    public static File getAppMediaCacheDirectory(@NonNull Context context, @NonNull MediaType mediaType, @NonNull String cacheDirPathname) {
        return getAppMediaCacheDirectory(context, mediaType, cacheDirPathname, true);
    }


    /**
     * 获得当前应用程序的专用内存目录，在此目录下存储有关Media的缓存文件<br/>
     * 此方法允许由用户选择是否在当前对应的文件夹下添加一个空的 .nomedia文件
     *
     * @param context          当前应用程序上下文对象
     * @param mediaType        媒体文件类型
     * @param cacheDirPathname 位于此专用目录下需要添加的子目录
     * @param addNoMediaFile   是否添加空的 .nomedia文件
     * @return Media缓存目录
     * @see #getSystemDCIMCustomDirectory(String)
     * @see #getAppStorageDirectory(Context, boolean)
     */
    public static File getAppMediaCacheDirectory(@NonNull Context context, @NonNull MediaType mediaType, @NonNull String cacheDirPathname, boolean addNoMediaFile) {
        // External storage is always preferred here. The result is
        // appDir/Media/<type>/<cacheDirPathname>, so appDir "/x", type "T" and subdir "S" give
        // "/x/Media/T/S". Null means the directory or its .nomedia file could not be made.
        File appDir = getAppStorageDirectory(context, true);
        StringBuilder builder = new StringBuilder(50)
                .append(appDir.getAbsolutePath())
                .append(File.separator).append("Media")
                .append(File.separator).append(mediaType.getType())
                .append(File.separator).append(cacheDirPathname);
        File mediaCacheDir = new File(builder.toString());
        if (addNoMediaFile) {
            return !buildDirAndNoMediaFile(mediaCacheDir) ? null : mediaCacheDir;
        }
        return !buildDir(mediaCacheDir) ? null : mediaCacheDir;
    }

    /**
     * 获得外置存储 Pictures 目录下的自定义子目录
     *
     * @param customDirPathname 自定义目录的路径
     * @return constomDIR or null
     * @see #getAppMediaCacheDirectory(Context, MediaType, String, boolean)
     */
    @Nullable
    public static File getSystemDCIMCustomDirectory(@NonNull String customDirPathname) {

        // Uses the application object rather than a passed context; if it is null, the result is
        // null.
        Application applicationContext = CunAppContext.getApplication();
        if (applicationContext == null) {
            return null;
        }

        if (!isExternalStorageAvailable() || !hasExternalStoragePermission(applicationContext)) {
            return null;
        }

        // The path is <external root>/Pictures/<customDirPathname>. Unlike the cache variants, it
        // gets no .nomedia file, so images saved there stay visible to the media scanner.
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_PICTURES
                + File.separator + customDirPathname;
        File customDir = new File(cacheDir);
        return !buildDir(customDir) ? null : customDir;
    }

    /**
     * 获得一个当前应用程序下的存储目录<br/>
     *
     * @param context 当前应用程序上下文对象
     * @param prefer  是否尽量优先访问外部存储，{@code true}=尽量优先访问外部存储; {@code false}=仅仅访问应用内部存储，使用内部存储目录
     * @return 当前应用的存储目录
     */
    @NonNull
    public static File getAppStorageDirectory(@NonNull Context context, boolean prefer) {

        File appCacheDir = null;
        // When prefer is false, external storage is never consulted.
        if (prefer && isExternalStorageAvailable() && hasExternalStoragePermission(context)) {
            appCacheDir = getExternalCacheDir(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        // Last resort when getCacheDir returns null. This path is not created, so the method never
        // returns null, but the directory may not exist.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName();
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

    /**
     * 获得当前应用程序下外部存储目录
     *
     * @param context 当前应用程序上下文对象
     * @return 当前应用对应的外部存储目录
     */
    public static File getExternalCacheDir(Context context) {
        final String PREFER_EXTERNAL_DIR = "AppVendor";
        // For package p the result is <external root>/AppVendor/p, created with a .nomedia file;
        // null if either step fails.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), PREFER_EXTERNAL_DIR), context.getPackageName());
        return !buildDirAndNoMediaFile(dataDir) ? null : dataDir;
    }

    /**
     * 构建指定的文件夹，并在其中添加一个空的 .nomedia文件
     *
     * @param dir 需要构建的文件夹
     * @return {@code true}=构建成功; {@code false}=构建失败
     * @see #buildDir(File)
     * @see #buildNoMediaFile(File)
     */
    public static boolean buildDirAndNoMediaFile(@NonNull File dir) {
        // buildDir runs first and && stops on its failure, so .nomedia is only attempted in a
        // directory that exists.
        return buildDir(dir) && buildNoMediaFile(dir);
    }

    /**
     * 构建文件夹：如果同名文件存在则先删除，不存在时执行{@link File#mkdirs()}
     *
     * @param dir 需要构建的文件夹
     * @return {@code true}=文件夹存在或构建成功; {@code false}=构建失败
     */
    public static boolean buildDir(@NonNull File dir) {
        // A plain file occupying the path is deleted so a directory can take its place; if that
        // delete fails, the method returns false.
        if (dir.exists() && dir.isFile()) {
            if (!dir.delete()) {
                return false;
            }
        }
        // exists() is tested first because mkdirs returns false for a directory that already
        // exists.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 构造一个空的  .nomedia文件
     *
     * @param dir 存放 .nomedia的目录
     * @return {@code true}=文件存在或创建成功; {@code false}=创建失败
     */
    public static boolean buildNoMediaFile(@NonNull File dir) {
        File noMediaFile = new File(dir, ".nomedia");
        // An existing .nomedia counts as success; only an IOException from createNewFile reports
        // failure.
        if (!noMediaFile.exists()) {
            //避免系统媒体库收集应用中临时的媒体文件
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Only a regular file at fullPath is deleted; directories and missing paths are left alone.
     */
    public static void deleteFile(String fullPath) {
        File file = new File(fullPath);

        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static void notifyMediaScannerScanFile(@NonNull String filePath) {
        Application applicationContext = CunAppContext.getApplication();
        if (applicationContext == null) {
            return;
        }
        File file = new File(filePath);
        ContentResolver cr = applicationContext.getContentResolver();
        String imageId = file.getName();
        String path = file.getAbsolutePath();

        // The row is inserted with the file name as title and a fixed image/jpeg type before the
        // scanner is asked to index the path. The scan gets no MIME hint and no completion
        // callback.
        insertImage(cr, imageId, path);
        MediaScannerConnection.scanFile(applicationContext, new String[]{filePath}, null,
                null);
    }

    private static void insertImage(ContentResolver cr, String title, String imagePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DATA, imagePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // Insert failures are swallowed, so the scanner request below still runs.
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }

    }

}
