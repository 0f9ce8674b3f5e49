/*
 * When the debug output flag is on, appends an object's toString plus a newline to a file named
 * APM_ONLINE in a folder named after the package on external storage. Each write runs on its own
 * new thread, so writes from separate calls have no guaranteed order.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.os.Environment;

import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.Global;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TempFileWriter {

    public static void write(Object obj) {
        if (obj == null) {
            return;
        }
        if (DynamicConstants.debugOutputEnabled) {
            new Thread(createWriteTask(obj)).start();
        }
    }

    private static Runnable createWriteTask(final Object obj) {
        return new Runnable() {
            @Override
            public void run() {
                String pkg = Global.instance().context().getPackageName();
                RandomAccessFile template = null;
                try {
                    File parent = Environment.getExternalStorageDirectory();
                    File dir = new File(parent, pkg);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = new File(dir, "/APM_ONLINE");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    template = new RandomAccessFile(file, "rw");
                    // Seeking to the current length makes the write append rather than overwrite
                    // the start of the file.
                    template.seek(template.length());
                    template.write((obj.toString() + "\n").getBytes());
                } catch (IOException e) {
                    // IO failures are only printed on the worker thread; the caller of write never
                    // learns of them.
                    e.printStackTrace();
                } finally {
                    if (template != null) {
                        try {
                            template.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
    }
}
