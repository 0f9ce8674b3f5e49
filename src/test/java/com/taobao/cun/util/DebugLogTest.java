/*
 * Checks that DebugLog, initialised without the external-storage permission, shows a toast saying
 * so and writes into the app's own external files folder CunLog. Close must run before the folder
 * is read, so that the logged line has reached the file that is checked.
 */
package com.taobao.cun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The debug log file, mirrored from DebugLog.d between init and close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugLogTest {

    @Test
    public void withoutTheStoragePermissionTheLogIsWrittenInTheAppsOwnFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DebugLog.init(app);
        DebugLog.d("DebugLogTest", "written");
        DebugLog.close();

        // Robolectric grants no runtime permissions by default, so init announces the missing
        // permission with this toast.
        assertEquals("无外部存储读写权限", ShadowToast.getTextOfLatestToast());
        File[] files = app.getExternalFilesDir("CunLog").listFiles();
        // Exactly one file is expected, so a run that created several log files would fail here.
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8).contains("written"));
    }
}
