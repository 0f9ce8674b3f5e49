/*
 * Static helpers for the file system on Android: locating and creating app folders under external
 * storage, reading whole files or assets into byte arrays, unzipping, copying assets and files,
 * deleting trees, hashing with MD5 and reading free external space. The class keeps no state
 * beyond its log tag, so its methods can be called in any order. Copies from assets or files go
 * through writeStreamToFile, which writes to a sibling .temp file and then renames it. copyAssets
 * walks asset folders using fileExists and ensureDirectory. Most methods catch their own
 * exceptions and report failure as false, null, -1 or an empty array instead of throwing.
 */
package com.tmall.ighw.common.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具类
 */
public class FileUtil {
    /**
     * Log tag used when unzipFile skips an entry.
     */
    private final static String TAG = "FileUtil";

    /**
     * A read-only mount is a different state, so it counts as not mounted here.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDCard上应用的缓存目录
     */
    public static File getExternalCacheDir(Context context) {
        // Any state other than mounted, including read-only, gives null, so callers must check for
        // null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return createExternalCacheDir(context);
        }

        return null;
    }

    private static File createExternalCacheDir(Context context) {
        // The path is built by hand as external root/Android/data/package/cache and created on
        // first use; null means mkdirs failed.
        File baseDir = new File(Environment.getExternalStorageDirectory(), "Android");
        File dataDir = new File(baseDir, "data");
        File appDir = new File(dataDir, context.getPackageName());
        File cacheDir = new File(appDir, "cache");
        if (!cacheDir.exists())
            if (!cacheDir.mkdirs()) {
                return null;
            }
        return cacheDir;
    }

    /**
     * 获取SDCard上应用的数据目录
     */
    public static File getExternalDataDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return createExternalDataDir(context);
        }
        return null;
    }

    private static File createExternalDataDir(Context context) {
        File baseDir = new File(Environment.getExternalStorageDirectory(), "Android");
        File dataDir = new File(baseDir, "data");
        File appDir = new File(dataDir, context.getPackageName());
        // Only the package folder is made here, with no cache subfolder; null means it was missing
        // and could not be created.
        if (!appDir.exists())
            if (!appDir.mkdirs()) {
                return null;
            }
        return appDir;
    }

    /**
     * 打开file的InputStream
     */
    public static InputStream openFileInputStream(String filePath) {
        InputStream is = null;
        try {
            File file = new File(filePath);
            // A missing path or a directory gives null, and so does an exception while opening;
            // the caller owns any non-null stream and must close it.
            if (file.exists() && file.isFile()) {
                is = new FileInputStream(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 读取文件的二进制内容
     */
    public static byte[] readFileBytes(String filePath) {
        // An empty array, not null, stands for a missing file, a read error or a short read, so
        // callers cannot tell these from an empty file.
        byte[] bytes = new byte[0];

        InputStream is = FileUtil.openFileInputStream(filePath);
        if (null != is) {
            try {
                // The array is sized from available() and filled by a single read; if that read
                // returns fewer bytes than the size, the result is replaced with an empty array
                // rather than returned in part.
                int size = is.available();
                bytes = new byte[size];
                int read = is.read(bytes);
                if (size != read) {
                    bytes = new byte[0];
                }
            } catch (Throwable e) {
                e.printStackTrace();
                bytes = new byte[0];
            } finally {
                try {
                    is.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    /**
     * Asset文件的二进制内容
     */
    public static byte[] readAssetBytes(AssetManager assetManager, String assertPath) {
        byte[] bytes = new byte[0];

        InputStream is = null;
        try {
            is = assetManager.open(assertPath);
        } catch (Exception e) {
            // A missing asset returns the empty array at once, so the close below only runs on a
            // stream that was opened.
            return bytes;
        }

        try {
            int size = is.available();
            bytes = new byte[size];
            int read = is.read(bytes);
            if (size != read) {
                bytes = new byte[0];
            }
        } catch (Throwable e) {
            e.printStackTrace();
            bytes = new byte[0];
        } finally {
            try {
                is.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    /**
     * 解压zip文件到目标目录，完成后删除zip文件
     */
    public static boolean unzipFile(String zipPath, String targetPath) {
        FileInputStream fis;
        File targetDir = new File(targetPath);
        File zipFile = new File(zipPath);
        // Returns false early when the target folder neither exists nor can be made, or when the
        // zip is missing; in these cases the zip is not touched.
        if (!(targetDir.exists() || targetDir.mkdirs()) || !zipFile.exists()) {
            return false;
        }
        try {
            fis = new FileInputStream(zipFile);
            ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry zipEntry;
            String szName;
            // Each entry is written to targetPath plus its stored name; entries whose name is
            // empty, contains ../ or contains __MACOSX are logged and skipped while the rest of
            // the archive continues.
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                try {
                    byte[] buffer = new byte[8192];
                    szName = zipEntry.getName();
                    if (TextUtils.isEmpty(szName)) {
                        Log.e(TAG, "unZip File " + szName + " is empty");
                        continue;
                    }
                    if (szName.contains("../")) {
                        Log.e(TAG, "unZip File " + szName + " is error path");
                        continue;
                    }
                    if (szName.contains("__MACOSX")) {
                        Log.e(TAG, "unZip File " + szName + " is error path");
                        continue;
                    }
                    File file = new File(targetPath + File.separator + szName);
                    // Parent folders are made first because an archive may list a file before its
                    // folder entry, or without one.
                    File parentFile = new File(file.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if (zipEntry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(fos, 8192);
                        int readByetes = 0;
                        // A read from ZipInputStream returns -1 at the end of the current entry,
                        // not of the whole archive, so each output file receives only its own
                        // bytes.
                        while ((readByetes = inputStream.read(buffer, 0, 8192)) != -1) {
                            bos.write(buffer, 0, readByetes);
                        }
                        bos.flush();
                        bos.close();
                    }
                } catch (Throwable t) {
                    // A failure on any entry ends the whole unzip: the zip is deleted and false
                    // returned, while files already extracted stay in the target folder.
                    t.printStackTrace();
                    zipFile.delete();
                    return false;
                }
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            zipFile.delete();
            return false;
        }

        // Deletion of the zip is also attempted on success, so a later call with the same path
        // normally finds no zip and returns false.
        zipFile.delete();
        return true;
    }

    /**
     * 删除路径下的所有文件+文件夹
     */
    public static void deleteDirectory(String dir) {
        // A null or empty path does nothing; otherwise the named folder itself is removed along
        // with its contents.
        if (!TextUtils.isEmpty(dir)) {
            File localFile = new File(dir);
            deleteFilesRecursive(localFile);
        }
    }

    private static void deleteFilesRecursive(File file) {
        if (null != file
                && file.exists()
                && file.isDirectory()) {
            // Children are removed first because File.delete removes a directory only when it is
            // empty; entries that are neither file nor directory are left as they are.
            for (File file1 : file.listFiles()) {
                if (file1.isFile()) {
                    file1.delete();
                } else if (file1.isDirectory()) {
                    deleteFilesRecursive(file1);
                }
            }
            file.delete();
        }
    }

    /**
     * 递归复制asset目录或文件到目标路径
     */
    public static void copyAssets(AssetManager assetManager, String fromAssetPath, String toPath) {

        try {
            // An empty listing is treated as a plain file and copied; for example, a folder "web"
            // listing index.html and js copies web/index.html to toPath/index.html and recurses
            // into web/js.
            String[] files = assetManager.list(fromAssetPath);
            if (files == null || files.length == 0)
                files = null;

            if (files != null) {
                if (!fileExists(toPath)) {
                    ensureDirectory(new File(toPath));
                }
                for (String file : files) {
                    copyAssets(assetManager, fromAssetPath + File.separator + file, toPath + File.separator + file);
                }
            } else {
                InputStream in = assetManager.open(fromAssetPath);

                writeStreamToFile(in, toPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param toFilePath 文件存储的文件夹
     * @param filename   文件名
     * @param fromPath   asset下的文件的路径名
     * @return 输出文件的绝对路径
     */
    public static String copyAssetToFile(Context context, String toFilePath, String filename, String fromPath) {
        AssetManager assetManager = context.getAssets();
        // The output folder is not created here, so toFilePath must already exist; the absolute
        // path is returned even when the copy failed, so it is not a success signal.
        File outFile = new File(toFilePath, filename);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assetManager.open(fromPath);
            out = new FileOutputStream(outFile);

            byte[] data = new byte[1024];
            int count = -1;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return outFile.getAbsolutePath();
    }

    public static boolean ensureDirectory(File file) {
        // Returns true when the path exists even if it is a regular file rather than a folder.
        return file.exists() || file.mkdirs();
    }

    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        return ensureDirectory(file);
    }

    public static boolean fileExists(String path) {
        File file = new File(path);

        return file.exists();
    }

    public static boolean copyFile(String sourcePath, String destPath) {
        if (!fileExists(sourcePath)) {
            return false;
        }
        try {
            // The stream is handed to writeStreamToFile, which closes it.
            InputStream in = new FileInputStream(sourcePath);
            return writeStreamToFile(in, destPath);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * 先写入临时文件，再重命名为目标文件
     */
    public static boolean writeStreamToFile(InputStream in, String destPath) {
        // For destPath /a/b.bin the bytes go to /a/b.bin.temp, which is then renamed onto
        // /a/b.bin; createFileIfAbsent makes any missing parent folders.
        String fileTemp = destPath + ".temp";
        File temp = new File(fileTemp);
        if (!createFileIfAbsent(temp)) {
            return false;
        }

        byte[] data = new byte[4096];
        int count = -1;
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(temp);

            // The loop ends when read returns zero as well as on -1.
            while ((count = in.read(data)) > 0) {
                fout.write(data, 0, count);
            }

            // The return value reflects only whether copying finished without an IOException; the
            // result of renameTo does not change it.
            temp.renameTo(new File(destPath));
            in.close();
            fout.close();
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                closeQuietly(in);
            }
            if (fout != null) {
                closeQuietly(fout);
            }
            // The finally block closes both streams on every path and deletes the .temp path,
            // which after a successful rename no longer exists.
            deleteFile(fileTemp);
        }

        return true;
    }

    public static void deleteFile(String file) {
        if (file == null) {
            return;
        }

        File fileObj = new File(file);
        fileObj.delete();
    }

    /**
     * Stops at the first entry it cannot delete and returns false, leaving the rest in place; a
     * null or missing root counts as already gone and returns true.
     */
    public static boolean deleteRecursive(File root) {
        if (root == null || !root.exists()) {
            return true;
        }
        File[] child = root.listFiles();
        if (child != null) {
            for (File f : child) {
                if (f.isDirectory()) {
                    if (!deleteRecursive(f)) {
                        return false;
                    }
                } else {
                    if (!f.delete()) {
                        return false;
                    }
                }
            }
        }
        return root.delete();
    }

    /**
     * Only IOException is caught; it is printed and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean createFileIfAbsent(File temp) {
        if (!temp.exists()) {
            try {
                // Missing parent folders are created first; the result of createNewFile is not
                // checked, so true means only that no IOException occurred.
                if (!temp.getParentFile().exists()) {
                    temp.getParentFile().mkdirs();
                }
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static boolean containsAllFiles(String dirPath, final String[] fileNames) {
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        // A one-element array lets the anonymous filter raise a counter; the filter rejects every
        // name, so list builds nothing and only the count matters. For names a.js and b.css in a
        // folder holding a.js, b.css and c.png the count is 2 and the method returns true; an
        // empty names array returns true for any existing folder.
        final int[] counts = {0};
        dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                for (String file : fileNames) {
                    if (name.equals(file)) {
                        counts[0] = counts[0] + 1;
                    }
                }
                return false;
            }
        });
        if (counts[0] == fileNames.length) {
            return true;
        }
        return false;
    }

    public static String getFileMd5(String fileName) {
        File file = new File(fileName);
        // A path that is not a regular file gives an empty string, while a failure during hashing
        // or reading gives null.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            // The digest becomes a positive BigInteger printed in base 16, which drops leading
            // zero digits: a digest whose first byte is 0x0f yields a string beginning with f that
            // can be 31 characters long.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads the stream to its end and closes it whether or not hashing succeeds, so the caller
     * must not use it afterwards; null input gives null.
     */
    public static String getStreamMd5(InputStream input) {
        if (input == null) {
            return null;
        }
        MessageDigest digest;
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            digest = MessageDigest.getInstance("MD5");
            while ((len = input.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean renameFile(String oldPath, String newPath, boolean forceDeleteExist) {
        File oldFile = new File(oldPath);
        if(!oldFile.exists()){
            return false;
        }
        File newFile = new File(newPath);
        // An existing target blocks the rename unless forceDeleteExist is set, in which case it is
        // deleted first and a failed delete returns false.
        if(newFile.exists()){
            if(forceDeleteExist){
                if(!newFile.delete()){
                    return false;
                }
            }else{
                return false;
            }
        }
        boolean result = false;
        try {
            // An empty target file is created before renameTo is called; if createNewFile returns
            // false or throws, the method returns false.
            result = newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(!result){
            return false;
        }
        result = oldFile.renameTo(newFile);
        return result;
    }

    /**
     * Leaves the path as a new empty file, deleting any existing one and making parent folders;
     * any failure, including an exception from createNewFile, returns false.
     */
    public static boolean recreateFile(String filePath) {
        if (null == filePath) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        File pathFile = file.getParentFile();
        if (!pathFile.exists() &&
                !pathFile.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean deleteFileIfFile(String filePath) {
        File file = new File(filePath);
        // Returns true once a regular file was found, whatever delete reports; directories and
        // missing paths give false.
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    public static void deleteFileOrDirectory(File file) {
        if (file != null && file.exists()) {
            // Folders go through deleteDirectoryTree and plain files are deleted directly; the
            // results are discarded.
            if (file.isDirectory()) {
                deleteDirectoryTree(file);
                return;
            }
            file.delete();
        }
    }

    public static boolean deleteDirectoryTree(File dir) {
        // A null listing skips straight to deleting the folder itself; the result reports only
        // whether the top folder was removed, ignoring failures on children. Null, missing or
        // regular-file input gives false.
        if (dir != null && dir.exists() && !dir.isFile()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        deleteDirectoryTree(file);
                    }
                }
            }
            return dir.delete();
        }
        return false;
    }

    /**
     * 获取内存卡剩余空间
     */
    public static long getExternalFreeSpace() {
        Long availableBlocks = -1l;
        try {
            if (isExternalStorageMounted()) {
                File pathFile = Environment.getExternalStorageDirectory();
                StatFs statfs = new StatFs(pathFile.getPath());
                // Long.valueOf turns the product into a long, so a block size of 4096 times
                // 1,000,000 free blocks gives 4,096,000,000 bytes instead of overflowing int; -1
                // remains when storage is not mounted or StatFs throws.
                availableBlocks = Long.valueOf(statfs.getBlockSize())
                        * statfs.getFreeBlocks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableBlocks;
    }
}
