// Stand-in for the web container's file helper: folders under the app's files directory.
package android.taobao.windvane.file;

import android.content.Context;

import java.io.File;

public class FileManager {
    public static File createFolder(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
