/*
 * Drives the app's start path for a user whose store profile lists only the STORE_MANAGER role,
 * and checks where the home dispatch sends that user. setUp signs in the run's user and grants
 * permissions through StartPathTest's helpers. The test then writes the profile answer, boots to
 * the PIN and polls the started activities until the first one in the app's package appears.
 * tearDown clears the user property so the next test starts without it.
 */
package com.alibaba.cun.assistant;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.activity.SplashActivity;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.security.guard.SecurityGesturePwdActivity;
import com.taobao.cun.security.guard.message.SecurityLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** The home dispatch for the gray crowd (a whitelisted store role): with no role chosen yet, the store selection. */
@RunWith(RobolectricTestRunner.class)
public class GrayStartPathTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sets the assistant.user property and grants the splash's permissions before anything
        // boots.
        StartPathTest.userAndPermissions(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
    }

    @Test
    public void aStoreManagerOfTheGrayCrowdWithNoRoleChosenIsSentToTheStoreSelection() throws Exception {
        // The extra text is spliced into the profile JSON just before homepageConfig, so it must
        // end with a comma; here it adds a tmRoleList holding STORE_MANAGER.
        StartPathTest.profile("tmallBestProfile", "\"tmRoleList\":[\"STORE_MANAGER\"],");
        StartPathTest.bootToThePin(app);
        // Polls at most 400 times with 25 ms sleeps, about ten seconds, and idles the main looper
        // each round so queued start work runs.
        for (int i = 0; i < 400; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Only intents aimed at the app's own package count; any other start, such as a system
            // screen, is dropped and the polling goes on.
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                assertNotEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
                // The intent's text is the failure message; the marker may sit in the data URI or
                // in the extras, and String.valueOf turns a null into "null" instead of throwing.
                assertTrue(String.valueOf(intent), String.valueOf(intent.getDataString()) .contains("YoupinRoleSwitch")
                        || String.valueOf(intent.getExtras()).contains("YoupinRoleSwitch"));
                // Only the first in-package start is judged.
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the store selection did not open");
    }

}
