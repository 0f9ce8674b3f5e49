/*
 * Static helpers that measure, delete, open and rename files on local storage. getDirSize and
 * deleteAllFiles walk a directory tree depth-first by recursion. The two preview methods build an
 * ACTION_VIEW intent and hand the file to an installed app. Both preview methods share the static
 * FileProvider authority, which is filled from the package name on first use on Android N and
 * later. Failures are logged or become false or zero, except for the argument checks in the
 * extension helper, which throw.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import com.taobao.browser.utils.SimpleMethodUtils;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.taobao.cun.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件工具类
 */
public final class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();
	/**
	 * Filled lazily by the preview methods and then kept for the life of the process. It must
	 * equal the authority of the FileProvider declared for this package, or getUriForFile throws.
	 */
	private static String FILE_PROVIDER_AUTHORITY_4_N = "";
    private FileUtils() {
    }

    /**
     * 获得文件夹的大小 <br/>
     * 如果指定的文件为文件夹，那么计算文件夹将把文件夹下的所有文件大小都加上的 <br/>
     * 如果当前指定的文件是文件，那么返回文件的大小就可以了 <br/>
     * 
     * @param sourceFile
     *            需要读取的资源
     * @return sourceFile 所占内存大小
     */
    public static long getDirSize(@NonNull File sourceFile) {
        // A missing path logs an error and counts as 0, so one vanished entry does not abort a
        // recursive sum.
        if (sourceFile.exists()) {
            // 如果当前文件为目录，那么就累加其下所有文件的大小
            if (sourceFile.isDirectory()) {
                long size = 0;
                File[] fileList = sourceFile.listFiles();
                // listFiles returns null for an unreadable directory; that case and an empty
                // directory both give 0. Example: a folder with files of 10 and 20 bytes plus an
                // empty subfolder sums to 30.
                if(fileList == null || fileList.length == 0){
                	return 0;
                }
                for (File childFile : fileList) {
                    size += getDirSize(childFile);
                }
                return size;
            } else {
                long size = 0;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(sourceFile);
                    // The byte count from available() on a freshly opened stream is taken as the
                    // size; if opening fails, the error is logged and 0 is returned.
                    size = fis.available();
                } catch (IOException e) {
                    Logger.e(TAG, "get size error, file["+sourceFile.getAbsolutePath()+"], error : " + e);
                } finally {
                	SimpleMethodUtils.closeAutoCloseable(fis);
                }
                return size;
            }
        } else {
            Logger.e(TAG, "file not exist : " + sourceFile.getAbsolutePath());
            return 0;
        }
    }

    /**
     * Removes a single regular file; null, missing paths and directories are ignored, and the
     * result of delete is discarded.
     */
    public static void deleteFile(@Nullable File file){
        if(file == null){
            return;
        }
        if(file.exists() && file.isFile()){
            file.delete();
        }
    }
    
    /**
     * 删除指定的文件或文件夹及目录下的所有文件
     * @param rootFile 要删除的文件或则文件夹
     */
    public static void deleteAllFiles(@Nullable File rootFile) {
    	
    	if (rootFile == null){
    		return;
    	}
    	
    	if( !rootFile.exists()){
    		return;
    	}

        if (rootFile.isFile()) {
            rootFile.delete();
        } else {
            // Children go first because File.delete fails on a non-empty directory; a null listing
            // skips straight to deleting the directory itself.
            File[] listFiles = rootFile.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    deleteAllFiles(file);
                }
            }
            rootFile.delete();
        }
    }


    /**
     * 预览指定的文件,需要指定文件的MIME类型
     * @return true=存在一个可以打开该文件或该mime类型的应用;false=反之
     * @see MIMETypeUtils#checkUnkownMIMEType(String)
     */
    public static boolean previewMimeFile(@NonNull Context context, @NonNull String filePath, @NonNull String mimeType){
        // Unknown MIME types return false before any activity is started.
        if(MIMETypeUtils.checkUnkownMIMEType(mimeType)){
            return false;
        }
        Uri uri = Uri.parse("file://" + filePath);
        Intent localIntent = new Intent();
        // NEW_TASK lets a non-Activity context, such as the application context, start the viewer.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Intent.ACTION_VIEW);
        localIntent.setDataAndType(uri, mimeType);
        try {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N){
                if(TextUtils.isEmpty(FILE_PROVIDER_AUTHORITY_4_N)){
                    FILE_PROVIDER_AUTHORITY_4_N = context.getPackageName() + ".media.FileProvider";
                }
                localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                localIntent.setDataAndType(FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY_4_N, new File(filePath)), mimeType);
            }
            // true only means startActivity did not throw, for example no
            // ActivityNotFoundException.
            context.startActivity(localIntent);
            return true;
        }catch (Exception e){
        	Logger.log(e);
            return false;
        }
    }

    /**
     * 尽可能的使用系统方式打开（预览）文件。如果没有一个应用可以打开，那么系统会提示用户，并尝试打开一个文件列表提供给用户选择。
     */
    public static void previewUnknowMimeFile(@NonNull Context context, @NonNull String filePath){
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N){
            if(TextUtils.isEmpty(FILE_PROVIDER_AUTHORITY_4_N)){
                FILE_PROVIDER_AUTHORITY_4_N = context.getPackageName() + ".media.FileProvider";
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(filePath);
            // Unlike previewMimeFile, getUriForFile runs outside the try below, so its
            // IllegalArgumentException reaches the caller.
            Uri contentUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY_4_N, file);
            intent.setDataAndType(contentUri, "*/*");
        }else{
            intent.setDataAndType(Uri.parse("file://" + filePath), "*/*");
        }
        try {
            context.startActivity(intent);
        }catch (Exception e){
        	Logger.log(e);
        }
    }

    /**
     * 使用新的文件扩展名替换当前文件名结构中的扩展名<br/>
     * 文件扩展名是按照文件全程中的最后一个"."分隔的<br/>
     *
     * @param originalFile 原始文件
     * @param newExt 替换的新扩展名
     * @return 替换扩展名后的文件名
     */
    public static String getFileNameByReplaceExtensions(@NonNull File originalFile, @NonNull String newExt){
        if(!originalFile.exists() || originalFile.isDirectory()){
            throw new IllegalArgumentException("the file should exist and shouldn't be a directory!");
        }
        if(TextUtils.isEmpty(newExt)){
            throw new IllegalArgumentException("the newExt argument shouldn't be empty!");
        }
        StringBuilder builder = new StringBuilder();
        String fileName = originalFile.getName();
        // The cut is at the last dot. With "png", "a.b.jpg" gives "a.b.png", "README" gives
        // "README.png", and ".bashrc" (dot at index 0) gives ".png". A dot is always added, so
        // ".png" as newExt would give "a.b..png".
        int lastIndex = fileName.lastIndexOf('.');
        if(lastIndex == -1){
            builder.append(fileName);
        }else{
            builder.append(fileName.substring(0, lastIndex));
        }
        builder.append('.').append(newExt);
        return builder.toString();

    }
}
