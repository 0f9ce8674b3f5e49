package com.alibaba.cun.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

/**
 * The start path as the manifest's application runs it: boot, the privacy gate, sign-in of the
 * run's user, the store profile check, setting the lock screen PIN, the home dispatch to the main
 * tabs; then the relogin route signs the user out and in again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private static final String PROFILE = "mtop.taobao.cuntao.wireless.auge.StoreProfileService.getProfile";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        userAndPermissions(app);
    }

    /** The run's user (signed in by the sign-in stand-in) and the permissions the splash asks for, granted. */
    static void userAndPermissions(Application app) {
        System.setProperty("assistant.user", "li");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
    }

    /** The gateway's store profile answer, in a new answers folder that it returns: the given profile kind holding the user's store. */
    static File profile(String kind, String extra) throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        Files.write(new File(answers, PROFILE + ".json").toPath(), ("{\"api\":\"" + PROFILE + "\",\"v\":\"2.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"success\":true,\"model\":{\"" + kind + "\":"
                + "{\"userName\":\"li\",\"taobaoUserId\":7,\"storeList\":[{\"id\":1}]," + extra
                + "\"homepageConfig\":\"{\\\"homeUrl\\\":\\\"cunpartner://tab/home\\\"}\"}}}}}").getBytes(StandardCharsets.UTF_8));
        AnswerFolder.setFolder(answers);
        return answers;
    }

    /** Boots from the launcher and passes the privacy gate; the run's user is then signed in. */
    static void boot(Application app) throws Exception {
        assertTrue(CunAppContext.platformInitSuccess);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        DialogFragment policy = (DialogFragment) splash.getFragmentManager().findFragmentByTag("PolicyPermissionDialog");
        policy.getDialog().findViewById(R.id.cun_simple_dialog_tv_button_confirm).performClick();
    }

    /** Boots through the privacy gate and the sign-in of a (not independent) store to the lock screen, and sets the PIN. */
    static void bootToThePin(Application app) throws Exception {
        boot(app);
        Activity lock = next(app, SecurityGesturePwdActivity.class);
        assertTrue(BundlePlatform.getService(CommonAccountService.class).isLogin());
        draw(lock, "1235");
        draw(lock, "1235");
        assertEquals("1235", SecurityLock.getSecurityLockPin());
    }

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
    }

    @Test
    public void bootSignsInSetsThePinAndEndsOnTheMainTabsThenReloginSignsInAgain() throws Exception {
        profile("tmallBestProfile", "");
        bootToThePin(app);

        Activity tabs = next(app, MainTabActivity.class);
        ViewGroup bar = tabs.findViewById(R.id.main_radio);
        StringBuilder names = new StringBuilder();
        collect(bar, names);
        assertEquals("首页 消息 客户 我的 ", names.toString());

        // Relogin: the splash screen comes back with reLogin, signs out and signs the user in
        // again, and home opens.
        BundlePlatform.route(tabs, "cunpartner://home/relogin", null);
        Activity again = next(app, SplashActivity.class);
        assertEquals("true", again.getIntent().getStringExtra("reLogin"));
        next(app, MainTabActivity.class);
        assertTrue(BundlePlatform.getService(CommonAccountService.class).isLogin());
    }

    /** The next activity started (skipping the system's permission screen), opened. */
    static Activity next(Application app, Class<? extends Activity> expected) throws Exception {
        for (int i = 0; i < 400; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                assertEquals(expected.getName(), intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
                idle();
                return activity;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("not started: " + expected.getName());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Draws the cells on the lock screen's 3x3 grid. */
    private static void draw(Activity lock, String cells) throws Exception {
        View grid = lock.findViewById(R.id.id_gestureLockViewGroup);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            float x = grid.getWidth() * (cell % 3 * 2 + 1) / 6f;
            float y = grid.getHeight() * (cell / 3 * 2 + 1) / 6f;
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
