/*
 * Robolectric tests run inside SignedInApp, which starts the app signed in before each test and
 * stops it after. The settings test routes the user/setting URL and builds whatever activity the
 * route starts. It waits for the menu, clicks the about and update-check rows and checks that each
 * profile value sits inside its row layout. It then signs out through the popup and expects
 * SplashActivity with reLogin "true". The feedback test checks that the submit button follows the
 * text field and that a send with no canned reply shows an error toast and keeps the screen open.
 * After a reply is registered, the screen must finish with a thanks toast.
 */
package com.alibaba.cun.assistant.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.cun.assistant.activity.SplashActivity;
import com.alibaba.cun.assistant.module.profile.activity.AboutActivity;
import com.alibaba.cun.assistant.module.profile.activity.FeedbackActivity;
import com.alibaba.cun.assistant.work.SignedInApp;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** user/setting opens the settings (old profile) screen, whose menu routes about and the update check and whose sign-out asks to sign in again; the feedback screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileSettingsTest {

    /**
     * Handle from SignedInApp.start, used with GatewayTesting.answer to register API replies.
     */
    private File answers;

    @Before
    public void setUp() throws Exception {
        answers = SignedInApp.start();
        // Drops activity starts recorded during startup, so nextStarted returns only those the
        // test causes.
        SignedInApp.clearStarted();
    }

    @After
    public void tearDown() {
        SignedInApp.stop();
    }

    @Test
    public void settingsMenuRoutesItsEntriesAndSignOutAsksForSignIn() throws Exception {
        Robolectric.buildActivity(FragmentActivity.class).setup();
        BundlePlatform.route(RuntimeEnvironment.getApplication(), "cunpartner://user/setting", null);
        Intent settings = SignedInApp.nextStarted();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(settings.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(host, settings).setup().get();
        final View root = screen.getWindow().getDecorView();
        // The menu entries appear asynchronously, so the test waits until the about label exists
        // in the decor view.
        WeexApp.await(() -> SignedInApp.findText(root, "关于") != null);

        ((View) SignedInApp.findText(root, "关于").getParent()).performClick();
        // The click goes to the label's parent because the test treats the whole row, not the
        // label, as the clickable entry.
        assertEquals(AboutActivity.class.getName(), SignedInApp.nextStarted().getComponent().getClassName());
        ((View) SignedInApp.findText(root, "更新检查").getParent()).performClick();
        // The update check reports through a toast that appears later, so the toast text is
        // awaited before it is asserted.
        WeexApp.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // each value sits in the row the screen hides when the profile lacks it; the sign-out entry has its word
        for (int[] row : new int[][] {{R.id.profile_alipay_layout, R.id.profile_alipay}, {R.id.profile_phone_layout, R.id.profile_phone},
                {R.id.profile_address_layout, R.id.profile_address}, {R.id.profile_invitation_code_layout, R.id.profile_invitation_code}}) {
            // For each pair, the value view's direct parent must be the row layout, so hiding the
            // row also hides the value.
            assertEquals(row[0], ((View) screen.findViewById(row[1]).getParent()).getId());
        }
        assertEquals("退出登录", ((TextView) screen.findViewById(R.id.tv_profile_frag_logout)).getText().toString());
        // This opens the sign-out confirmation popup in its own window. Its buttons are therefore
        // looked up through popupView rather than on the screen.
        screen.findViewById(R.id.tv_profile_frag_logout).performClick();
        // the popup's buttons are in the app's own Chinese words
        assertEquals("取消", ((TextView) popupView(R.id.tv_profile_logout_cancel)).getText().toString());
        TextView sure = (TextView) popupView(R.id.tv_profile_logout_sure);
        assertEquals("退出登录", sure.getText().toString());
        sure.performClick();
        // Confirming finishes the settings screen and starts SplashActivity with reLogin as the
        // string "true", not a boolean extra.
        assertTrue(screen.isFinishing());
        Intent next = SignedInApp.nextStarted();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("reLogin"));
    }

    @Test
    public void feedbackIsSentOnlyWithTextAndClosesOnceSaved() throws Exception {
        String api = "mtop.taobao.kelude.aps.feedback.save";
        final FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView submit = screen.findViewById(R.id.submit);
        assertEquals("提交", submit.getText().toString());
        // With the field empty the submit button is not clickable; typing text makes it clickable.
        assertFalse(submit.isClickable());
        ((EditText) screen.findViewById(R.id.feedback)).setText("扫码太慢");
        assertTrue(submit.isClickable());

        submit.performClick();
        // No reply is registered yet for the feedback API, so the send fails, the error toast
        // shows and the screen stays open.
        WeexApp.await(() -> "出错啦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Registers a success reply with result true; the next click can then save and close the
        // screen.
        GatewayTesting.answer(answers, api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":true}}");
        submit.performClick();
        // The save completes asynchronously, so finishing is awaited before the thanks toast is
        // checked.
        WeexApp.await(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /** A view of the topmost window the app added (the sign-out popup). */
    private static View popupView(int id) throws Exception {
        // Reads WindowManagerGlobal's private mViews list by reflection and treats its last root
        // view as the newest window. If no window was added, get(-1) throws.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(instance);
        return ((View) roots.get(roots.size() - 1)).findViewById(id);
    }
}
