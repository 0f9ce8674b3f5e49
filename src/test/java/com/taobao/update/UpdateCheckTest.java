/*
 * Tests the update check service that UpdateActivator registers. System properties set in each
 * test decide what update is offered, with its version, note and a JSON role rule, and tearDown
 * clears them so a later test starts with none. setUp must init Globals and start the
 * config-center and update activators before the service can be looked up, and it starts a plain
 * activity before any check runs. After each checkUpdate the main looper is idled so the resulting
 * dialog or toast exists before it is read.
 */
package com.taobao.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.cun.assistant.work.SignedInApp;
import com.alibaba.cun.assistant.work.update.CunCheckUpdateService;
import com.alibaba.cun.assistant.work.update.UpdateActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.tao.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The work module's update check (UpdateActivator, CunCheckUpdateService) on the update SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class UpdateCheckTest {

    /**
     * Looked up from BundlePlatform after the activators have started, not created directly.
     */
    private CunCheckUpdateService service;

    @Before
    public void setUp() throws Exception {
        Globals.init(RuntimeEnvironment.getApplication(), null);
        FoundationTestSupport.start(new ConfigCenterActivator(), new UpdateActivator());
        service = BundlePlatform.getService(CunCheckUpdateService.class);
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        System.clearProperty("assistant.update");
        System.clearProperty("assistant.update.note");
        System.clearProperty("assistant.config.upgradeConfig");
    }

    @Test
    public void anOfferedUpdateIsShownAndTakingItIsAnswered() {
        // An offered version and its note, both of which should reach the dialog.
        System.setProperty("assistant.update", "9.9.9");
        System.setProperty("assistant.update.note", "faster pages");
        service.checkUpdate(false);
        // Idling the main looper lets the check's result show before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("faster pages", shadowOf(dialog).getMessage().toString());
        assertEquals("发现新版本 9.9.9", shadowOf(dialog).getTitle().toString());
        // Taking the update is answered with a toast naming the same version, 9.9.9.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("无法下载新版本 9.9.9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoUpdateAUserCheckIsToldAndABackgroundOneIsSilent() {
        // Going by this test, checkUpdate(true) is the background check; with no offered update it
        // shows nothing.
        service.checkUpdate(true);
        ShadowLooper.idleMainLooper();
        // No toast has been shown yet, which tells the silent check apart from the user check
        // below.
        assertNull(ShadowToast.getLatestToast());
        service.checkUpdate(false);
        ShadowLooper.idleMainLooper();
        // With nothing offered, the user check shows no dialog and only the toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoleRuleOffersTheUpdateByItsOwnVersion() throws Exception {
        // Paired with stop in finally, so the signed-in state does not outlive this test even when
        // an assertion fails.
        SignedInApp.start();
        try {
            Robolectric.buildActivity(Activity.class).setup();
            System.setProperty("assistant.update", "9.9.9");
            // The role rule carries its own androidVersion, 6.6.0, and tip text, and the dialog is
            // expected to show that tip even though the offered property says 9.9.9.
            System.setProperty("assistant.config.upgradeConfig", "{\"youpinUpgradeConfig\":{\"rolesConfig\":"
                    + "[{\"androidVersion\":\"6.6.0\",\"tipText\":\"请升级到6.6.0\"}]}}");
            BundlePlatform.getService(CunCheckUpdateService.class).checkUpdate(false);
            // Waits until any dialog exists rather than idling the looper once.
            WeexApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("请升级到6.6.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            SignedInApp.stop();
        }
    }
}
