/*
 * Static helpers with no shared state: copy underlies readBytes and readToString, digest and hex
 * underlie both hash methods, getAllFiles feeds sizeOf, and createFile with copy carries unzip.
 * None of the reading, hashing or unzipping methods closes a stream passed in; closing that is
 * left to the caller.
 */
package com.tmall.ighw.common.utility;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stream, file, hash and zip helpers of the web cache and the web container.
 */
public class IOUtils {

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Null is ignored and an IOException from close is swallowed; runtime exceptions still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
                // nothing to do
            }
        }
    }

    /**
     * Reads to end of stream, at most 8192 bytes a read, then flushes out but closes neither
     * stream; the return is the byte total, e.g. 20000 for a 20,000-byte stream.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /**
     * Holds the whole stream in memory, so it suits only bodies that fit there.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Decoded as UTF-8 whatever the platform default charset is.
     */
    public static String readToString(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /** Lower-case hex digest of the stream's bytes (read to its end). */
    public static String computeHash(InputStream in, String algorithm) throws IOException {
        // An unknown algorithm name surfaces here as an IOException, before any byte is read.
        MessageDigest digest = digest(algorithm);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            digest.update(buffer, 0, n);
        }
        return hex(digest.digest());
    }

    /**
     * The text is encoded as UTF-8 before hashing, so the same string gives the same digest on
     * every platform.
     */
    public static String hash(String text, String algorithm) throws IOException {
        return hex(digest(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Wrapping NoSuchAlgorithmException lets callers handle one exception type for both bad input
     * and bad algorithm.
     */
    private static MessageDigest digest(String algorithm) throws IOException {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes negative bytes print as two digits, e.g. byte -1 gives ff
            // rather than ffffffff, so the output is always twice the byte count.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean exists(String path) {
        // Null or empty paths give false without touching the file system.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean ensureDirectory(File dir) {
        // False when the path exists as a plain file or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            // The result is not checked; if the parent still is missing, createNewFile below
            // throws an IOException.
            ensureDirectory(parent);
        }
        // True also when the path already exists, even as a folder.
        return file.exists() || file.createNewFile();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only folders recurse; the result reflects only
        // the top delete, which fails if any child was left behind.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /**
     * Lists regular files only, recursing into folders without listing them; an empty list when
     * dir is not a folder or cannot be read.
     */
    public static List<File> getAllFiles(File dir) {
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(getAllFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static long getFolderSize(File dir) {
        return sizeOf(dir);
    }

    /**
     * Zero for null or missing; a folder's size sums its files' lengths, with the folders' own
     * entries not counted.
     */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : getAllFiles(file)) {
            size += child.length();
        }
        return size;
    }

    /** Unpacks the zip stream into the folder; an entry leading out of it is refused. */
    public static void unzip(InputStream in, String folder) throws IOException {
        // Canonical form resolves ".." and links, so the containment test compares real locations.
        File root = new File(folder).getCanonicalFile();
        // The trailing separator keeps a sibling such as /data/pkg2 from passing as inside
        // /data/pkg.
        String prefix = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            File target = new File(root, entry.getName()).getCanonicalFile();
            // An entry named ../x resolves outside root and stops the whole unzip, with the
            // earlier entries already written.
            if (!target.equals(root) && !target.getPath().startsWith(prefix)) {
                throw new IOException("bad zip entry " + entry.getName());
            }
            if (entry.isDirectory()) {
                ensureDirectory(target);
                continue;
            }
            // Makes the parent folders too, for entries whose folder entry came later or not at
            // all.
            createFile(target);
            OutputStream out = new FileOutputStream(target);
            try {
                // ZipInputStream reports end of stream at the end of the current entry, so copy
                // writes just this entry's bytes.
                copy(zip, out);
            } finally {
                // Each file is closed even when copying it fails.
                closeQuietly(out);
            }
        }
    }

    /** Unpacks as {@link #unzip}; false when the stream held no entry. */
    public static boolean tryUnzip(InputStream in, String folder) throws IOException {
        unzip(in, folder);
        // The check looks at the folder, not the stream, so files already there make it true;
        // list() is null when the folder does not exist.
        String[] names = new File(folder).list();
        return names != null && names.length > 0;
    }

    /** The body of a GET, tried once more for each retry. */
    public static byte[] downloadBytes(String url, int retries, int timeout) throws IOException {
        IOException last = null;
        // Makes retries + 1 attempts, e.g. retries 2 gives up to three GETs.
        for (int i = 0; i <= retries; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout, in milliseconds, bounds the connect and each read.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            try {
                // Any non-2xx code, e.g. 404 or 500, counts as a failure and is retried like a
                // network error.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("http " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                try {
                    return readBytes(in);
                } finally {
                    closeQuietly(in);
                }
            } catch (IOException e) {
                last = e;
            } finally {
                // Runs after every attempt, including one that returns its bytes.
                connection.disconnect();
            }
        }
        // Only the latest failure is thrown; earlier ones are dropped.
        throw last;
    }
}
