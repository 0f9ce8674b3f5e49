/* Stand-in for the face liveness SDK's file helper (the SDK is in the tree only in part): writes text to a file. */
package com.alibaba.security.biometrics.face.auth.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    /** Writes the text (appended or in place of the file's), making the folder; false when it could not. */
    public static boolean writeFile(File file, String text, boolean append) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
