/*
 * Copies one regular file's bytes to a target path, replacing whatever is already there.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import com.taobao.browser.utils.SimpleMethodUtils;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * 拷贝一个源文件中的所有内容到目标文件<br/>
     * 如果目标文件本身存在就会被覆盖<br/>
     *
     * @param mSourceFile 源文件<br/>
     * @param mTargetFile 目标文件<br/>
     * @return {@code true}=拷贝成功; {@code false}=拷贝失败<br/>
     * 注意：<br/>
     * 1) 目标文件如果存在那么会覆盖，不存在那么源文件拷贝后自动存在<br/>
     * 2) 源文件必须存在，否则会抛出异常<br/>
     * @throws IllegalArgumentException 如果mSourceFile不存在
     */
    public static boolean copyFileToDirectory(@NonNull File mSourceFile, @NonNull File mTargetFile) {

        if (!mSourceFile.exists() || mSourceFile.isDirectory()) {
            throw new IllegalArgumentException("the mSourceFile should exist and shouldn't be a directory!");
        }

        // The parent folder is created first. Any existing target, even a whole directory tree, is
        // removed through deleteAllFiles before the output stream opens.
        StorageUtils.buildDir(mTargetFile.getParentFile());

        FileUtils.deleteAllFiles(mTargetFile);

        // 复制文件
        int byteRead = 0;
        InputStream inStream = null;
        OutputStream fs = null;
        try {
            inStream = new FileInputStream(mSourceFile);
            fs = new FileOutputStream(mTargetFile);
            // Copies in 1 KB chunks; writing only byteRead bytes keeps the last partial chunk from
            // carrying stale buffer data.
            byte[] buffer = new byte[1024];
            while ((byteRead = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteRead);
            }
        } catch (Exception e) {
            // Any read or write error returns false, and the target may then hold only the bytes
            // written so far.
            e.printStackTrace();
            return false;
        } finally {
        	SimpleMethodUtils.closeAutoCloseable(inStream, fs);
        }

        return true;
    }

}
