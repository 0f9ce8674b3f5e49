package com.taobao.cun.bundle.foundation.safemode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.cun.bundle.foundation.FoundationTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafemodeActivatorTest {

    @Test
    public void twoCrashedStartsClearTheAppDataAtMostOnceInTenMinutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two earlier starts crashed before they were done.
        app.getSharedPreferences("safe_watcher", 0).edit().putInt("crashes", 2).commit();
        File first = new File(app.getCacheDir(), "first");
        assertTrue(first.createNewFile());
        FoundationTestSupport.start(new SafemodeActivator());
        assertFalse(first.exists());
        assertTrue(app.getSharedPreferences("SAFEMODE", 0).getLong("SAFE_MODE_CLEAN", -1) > 0);

        File second = new File(app.getCacheDir(), "second");
        assertTrue(second.createNewFile());
        new SafemodeActivator().start(new HashMap<String, Object>());
        assertTrue(second.exists());
    }
}
