/*
 * Tests the gesture lock service. setUp initialises the app context and the bundle platform on a
 * single-thread executor, starts the storage, security and guard activators, and clears any saved
 * PIN. It also records the success flag of every UnlockMessage in unlocks. In each test the
 * service is asked to open the gesture page, the page is built from the intent it started, and
 * patterns are then fed to the page's grid as touch events. settle drains both the main looper and
 * the executor after every gesture, so a test can assert the stored PIN and the unlock messages
 * right after drawing.
 */
package com.taobao.cun.security.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.guard.R;
import com.taobao.cun.bundle.lockscreen.LockScreenService;
import com.taobao.cun.foundation.security.SecurityModuleActivator;
import com.taobao.cun.security.guard.message.SecurityLock;
import com.taobao.cun.security.guard.message.UnlockMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The lock screen service sets the PIN on a first start and asks for it later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockScreenServiceTest {

    /**
     * Route passed to both service calls as the target.
     */
    private static final String HOME = "cunpartner://tab/home";
    /**
     * Given to BundlePlatform as its executor, so settle can wait for queued background work by
     * blocking on an empty task submitted behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Filled in arrival order by the receiver registered in setUp; tests read the first or the
     * last entry.
     */
    private final List<Boolean> unlocks = new ArrayList<>();
    private LockScreenService lockScreen;
    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CunAppContext.init(app, new CunAppConfiguration());
        BundlePlatform.init(app, executor, null, new BundleOption(), null);
        new StorageActivator().start(new HashMap<String, Object>());
        new SecurityModuleActivator().start(new HashMap<String, Object>());
        new SecurityGuardActivator().start(new HashMap<String, Object>());
        // Each test starts with no stored PIN; the second test relies on the PIN staying empty.
        SecurityLock.clearSecurityLockPin();
        BundlePlatform.registerMessageReceiver(UnlockMessage.class, new MessageReceiver<UnlockMessage>() {
            @Override
            public void onMessage(UnlockMessage message) {
                unlocks.add(message.success);
            }
        });
        lockScreen = BundlePlatform.getService(LockScreenService.class);
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Runs three rounds because work on one side can post new work to the other. Each round runs
     * main-looper tasks due within 500 ms, then waits until the executor has finished everything
     * queued before an empty task.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            executor.submit(new Runnable() {
                public void run() {
                }
            }).get();
        }
    }

    private SecurityGesturePwdActivity openLockPage() {
        // Consumes the next intent that host started, so successive calls read successive pages.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SecurityGesturePwdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecurityGesturePwdActivity.class, intent).setup().get();
    }

    /** Draws a pattern through the given cells (1 to 9, row by row) of the page's grid. */
    private void draw(Activity page, int... cells) throws Exception {
        // The grid gets a fixed 300 by 300 box so the cell arithmetic below matches its bounds.
        View grid = page.findViewById(R.id.id_gestureLockViewGroup);
        grid.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Maps a cell to its centre: the column is (cell-1)%3 and the row is (cell-1)/3, each
            // 100 px wide, plus 50. Example: cell 6 gives (5%3)*100+50 = 250 and (5/3)*100+50 =
            // 150.
            float x = ((cells[i] - 1) % 3) * 100 + 50;
            float y = ((cells[i] - 1) / 3) * 100 + 50;
            // The first point presses down and the rest move, so all cells form a single stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
        // The release ends the stroke; settle then lets the page finish handling it before the
        // caller asserts.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    @Test
    public void firstStartSetsThePinAndALaterStartAsksForIt() throws Exception {
        // Registering Activity.class as skipped makes the plain host activity itself a skipped
        // activity, as the assertion checks.
        lockScreen.addSkippedActivity(Activity.class);
        assertTrue(SecurityGuardContext.isSkippedActivity(host));

        lockScreen.settingSecurityLockPin(host, false, HOME, SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION);
        SecurityGesturePwdActivity setPage = openLockPage();
        // The same pattern is drawn twice to set the PIN; it is then expected to be stored as the
        // cell digits in order, "1236".
        draw(setPage, 1, 2, 3, 6);
        draw(setPage, 1, 2, 3, 6);
        assertEquals("1236", SecurityLock.getSecurityLockPin());
        // Only the latest message is checked, since setting a PIN may also produce earlier ones.
        assertEquals(Boolean.TRUE, unlocks.get(unlocks.size() - 1));

        // Cleared so the verification below starts with no recorded messages.
        unlocks.clear();
        lockScreen.launchSecurityLockPin(host, true, HOME, SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION);
        SecurityGesturePwdActivity verifyPage = openLockPage();
        // A wrong pattern must send no unlock message and must leave the page open.
        draw(verifyPage, 1, 5, 9, 8);
        assertTrue(unlocks.isEmpty());
        assertFalse(verifyPage.isFinishing());
        // The stored pattern then unlocks, and its success message is the first one recorded since
        // the clear.
        draw(verifyPage, 1, 2, 3, 6);
        assertEquals(Boolean.TRUE, unlocks.get(0));
        assertTrue(verifyPage.isFinishing());
    }

    @Test
    public void aShortOrMismatchedNewPinIsNotSaved() throws Exception {
        lockScreen.settingSecurityLockPin(host, false, HOME, SecurityGuardContext.LOCK_SCREEN_FAIL_ACTION);
        SecurityGesturePwdActivity page = openLockPage();
        // Three cells, expected to be too short to count as a PIN.
        draw(page, 1, 2, 3);
        draw(page, 1, 2, 3, 6);
        // This differs from the previous draw of 1236, so the confirmation does not match.
        draw(page, 4, 5, 6, 9);
        // Still the empty value left by setUp's clear, with no unlock message sent.
        assertEquals("", SecurityLock.getSecurityLockPin());
        assertTrue(unlocks.isEmpty());
    }
}
