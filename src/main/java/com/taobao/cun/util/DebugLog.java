/*
 * Mirrors debug messages to logcat and, after a successful init, to a log file created for the
 * session. init picks a folder, replaces any same-named file, creates a new file named from the
 * current time and stores a BufferedWriter in the holder's single instance. Both d overloads write
 * a timestamped line with the process id through that writer and flush at once. close flushes,
 * closes and clears the writer so init can open a new file; before init succeeds or after close, d
 * only reaches logcat.
 */
package com.taobao.cun.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DebugLog {
    private BufferedWriter writer;

    private DebugLog() {
    }

    //静态内部类实现单例
    static class InnerHolder {
        private static final DebugLog INSTANCE = new DebugLog();
    }

    @SuppressLint("SimpleDateFormat")
    private final static DateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public static void init(@NonNull Context context) {
        // A second init while a writer is open only logs and keeps the current file.
        if (InnerHolder.INSTANCE.writer != null) {
            d("DebugLog", "has init!");
            return;
        }
        // Null without the storage permission or if building the shared-storage path threw. In
        // that case the app-specific CunLog directory is tried instead.
        File folder = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ? getExternalDir() : null;
        if (folder == null) {
            Toast.makeText(context, "无外部存储读写权限", Toast.LENGTH_SHORT).show();
        }
        if (folder == null) {
            folder = context.getExternalFilesDir("CunLog");
        }
        if (folder == null) {
            Toast.makeText(context, "找不到Data目录", Toast.LENGTH_SHORT).show();
        }
        if (folder == null) {
            return;
        }
        // A plain file with the folder's name is removed so mkdirs can create the directory in its
        // place.
        if (folder.exists() && folder.isFile()) {
            folder.delete();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, generalLogFileName());
        // The name has millisecond resolution; if a file with it exists anyway it is replaced by
        // an empty one rather than appended to.
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FileWriter fileWriter = null;
        try {
            // Append mode on a freshly created, empty file. If opening fails the writer stays
            // unset and any stream opened so far is closed.
            fileWriter = new FileWriter(file, true);
            InnerHolder.INSTANCE.writer = new BufferedWriter(fileWriter);
        } catch (Exception e) {
            e.printStackTrace();
            closeAutoCloseable(InnerHolder.INSTANCE.writer, fileWriter);
        }
    }

    @Nullable
    private static File getExternalDir() {
        File folder = null;
        try {
            folder = new File(Environment.getExternalStorageDirectory(), "CunLog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folder;
    }

    @SuppressLint("SimpleDateFormat")
    private static String generalLogFileName() {
        // This runs before the writer is set, so it reaches logcat only.
        d("DebugLog", "general file name");
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-HH-mm-ss-SSS", Locale.getDefault());
        // Gives names of the form MM-dd-HH-mm-ss-SSS.log in the default locale.
        return String.format(Locale.getDefault(), "%s.log", dateFormat.format(new Date()));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        BufferedWriter bw = InnerHolder.INSTANCE.writer;
        if (bw == null) {
            return;
        }

        try {
            Date time = new Date();
            // Each line reads timestamp, pid, "Debug/" plus tag, then the message; flushing after
            // every line keeps the file complete if the process dies.
            bw.write(String.format(Locale.getDefault(), "%1$s %2$d Debug/%3$s: %4$s",
                    sdf.format(time),
                    Process.myPid(),
                    tag,
                    msg
            ));
            bw.newLine();
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
        BufferedWriter bw = InnerHolder.INSTANCE.writer;
        if (bw == null) {
            return;
        }

        try {
            Date time = new Date();
            // Same layout as the two-argument form but labelled "Exception/", followed by the full
            // stack trace on the next lines when it is not empty.
            bw.write(String.format(Locale.getDefault(), "%1$s %2$d Exception/%3$s: %4$s",
                    sdf.format(time),
                    Process.myPid(),
                    tag,
                    msg
            ));
            bw.newLine();
            String ex = printStack(throwable);
            if (!TextUtils.isEmpty(ex)) {
                bw.write(ex);
                bw.newLine();
            }
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void close() {
        if (InnerHolder.INSTANCE.writer != null) {
            try {
                InnerHolder.INSTANCE.writer.flush();
                InnerHolder.INSTANCE.writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The writer is cleared even when flush or close throws, so later d calls fall
                // back to logcat and init may run again.
                InnerHolder.INSTANCE.writer = null;
            }
        }
    }

    private static String printStack(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(sw, true);
            throwable.printStackTrace(pw);
            pw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing a StringWriter has no effect on its contents, so toString below still
            // returns the printed trace.
            closeAutoCloseable(pw, sw);
        }
        return sw.toString();
    }

    private static void closeAutoCloseable(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        if (closeables.length == 0) {
            return;
        }
        // Null entries are skipped, and a failure to close one is logged without stopping the
        // others.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
    }
}
