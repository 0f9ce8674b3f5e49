/*
 * Tests the safe mode that runs at app start. The watcher's preferences hold a count of crashed
 * starts, set before SafemodeActivator starts. A count of two enables safe mode, clears the app's
 * files and stores a clean time in the SAFEMODE preferences, while a count of one leaves both
 * alone. A marker file in the files folder shows whether the data was cleared, and each test
 * empties SAFEMODE first so an earlier clean time cannot hide the result. A third test checks that
 * the remote-config reader returns null for unsigned or unparsable input.
 */
package com.tmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.safemode.SafemodeActivator;
import com.tmall.biz.SafeModeBusiness;
import com.tmall.biz.SafeModeStreamProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Safe mode as the app starts it: crashed starts in a row lead to level 1, then level 2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeWatcherTest {

    /** The app as the platform holds it. */
    private static Context app() throws Exception {
        // Starting the test gateway provides the platform's application when none is set yet, so
        // every helper below can call this first.
        if (CunAppContext.getApplication() == null) {
            GatewayTesting.start(RuntimeEnvironment.getApplication());
        }
        return CunAppContext.getApplication();
    }

    private static SharedPreferences watcherPrefs() throws Exception {
        // The watcher keeps startCrashCount in this private preferences file, which the tests
        // write and read directly.
        return app().getSharedPreferences("tm_safe_watcher", Context.MODE_PRIVATE);
    }

    private static File marker() throws Exception {
        // Deleting first makes createNewFile return true, as the assertion requires, and mkdirs
        // covers a files folder that does not exist yet.
        File marker = new File(app().getFilesDir(), "marker");
        marker.getParentFile().mkdirs();
        marker.delete();
        assertTrue(marker.createNewFile());
        return marker;
    }

    /** Starts the safe-mode bundle as the platform does, with bundles_config.json's params. */
    private static void startSafeMode() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("pre-url-suffix", "");
        params.put("pro-url-suffix", "");
        // selfStart is the full start path; the first test later calls initSafeMode alone to run
        // only the check again.
        new SafemodeActivator().selfStart(params);
    }

    @Test
    public void twoCrashedStartsClearTheAppsDataOnceInTenMinutes() throws Exception {
        // Two crashed starts in a row are recorded before start, the count that is expected to
        // trigger a clean.
        watcherPrefs().edit().putInt("startCrashCount", 2).commit();
        // Removing any earlier clean time lets this start's outcome show in SAFEMODE.
        BundlePlatform.getContext().getSharedPreferences("SAFEMODE", Context.MODE_PRIVATE).edit().clear().commit();
        File marker = marker();
        startSafeMode();
        assertTrue(SafeModeBusiness.getInstance().getConfig().isEnabled());
        // The marker's disappearance shows that the app's files were cleared.
        assertFalse(marker.exists());
        SharedPreferences safemode = BundlePlatform.getContext().getSharedPreferences("SAFEMODE", Context.MODE_PRIVATE);
        // A stored SAFE_MODE_CLEAN above zero shows a clean was recorded; the default -1 stands
        // for none.
        assertTrue(safemode.getLong("SAFE_MODE_CLEAN", -1) > 0);

        File again = marker();
        // Running the check again straight away must not clean a second time within the ten-minute
        // window, so the new marker survives.
        new SafemodeActivator().initSafeMode();
        assertTrue(again.exists());
    }

    @Test
    public void oneCrashedStartKeepsTheDataAndOnlyCrashesBeforeTheStartFinishedCount() throws Exception {
        watcherPrefs().edit().putInt("startCrashCount", 1).commit();
        BundlePlatform.getContext().getSharedPreferences("SAFEMODE", Context.MODE_PRIVATE).edit().clear().commit();
        File marker = marker();
        startSafeMode();
        // With only one crashed start, safe mode keeps the files and stores no clean time.
        assertTrue(marker.exists());
        assertEquals(-1, BundlePlatform.getContext().getSharedPreferences("SAFEMODE", Context.MODE_PRIVATE).getLong("SAFE_MODE_CLEAN", -1));

        SafeWatcher watcher = SafeWatcher.getInstance();
        // A crash before the start has finished adds one to the stored count, so 1 becomes 2.
        watcher.onCrash();
        assertEquals(2, watcherPrefs().getInt("startCrashCount", -1));
        watcher.onStartFinished();
        // Once onStartFinished has run, the stored count reads 0 after a further crash.
        watcher.onCrash();
        assertEquals(0, watcherPrefs().getInt("startCrashCount", -1));
    }

    @Test
    public void anUnsignedRemoteConfigIsRefused() throws Exception {
        // Input laid out as a first line and then a JSON config, but without a valid signature, so
        // readAndVerify returns null.
        byte[] config = "c2ln\n{\"release\":{\"enabled\":true}}".getBytes("UTF-8");
        assertNull(SafeModeStreamProcess.getInstance().readAndVerify(new ByteArrayInputStream(config)));
        // parseConfig on bytes that are not JSON also returns null.
        assertNull(SafeModeStreamProcess.getInstance().parseConfig("not json".getBytes("UTF-8")));
    }
}
