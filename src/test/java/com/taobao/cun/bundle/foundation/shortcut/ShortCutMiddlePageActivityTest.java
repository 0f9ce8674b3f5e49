/*
 * Drives the shortcut bundle under Robolectric through FoundationTestSupport. One test opens the
 * middle page while signed out. Another adds a pinned shortcut through the WindVane
 * ShortCutHandler plugin once the user confirms the dialog. A third takes the launcher broadcast
 * path when pinning is unsupported, then removes the shortcut.
 */
package com.taobao.cun.bundle.foundation.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortCutMiddlePageActivityTest {

    @Test
    public void aShortcutOpenedSignedOutAsksToSignInAndCloses() throws Exception {
        Application app = FoundationTestSupport.start();
        // The route travels as the intent's action, the same place the pinned shortcut later puts
        // it.
        Intent shortcut = new Intent(app, ShortCutMiddlePageActivity.class).setAction("cunpartner://market/main");
        ShortCutMiddlePageActivity page = Robolectric.buildActivity(ShortCutMiddlePageActivity.class, shortcut).create().get();
        // The page is expected to finish during create and toast a sign-in request; no
        // ShortCutActivator is started for this test.
        assertTrue(page.isFinishing());
        assertEquals("检测到未登录，请打开app登录后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageAddsAShortcutThatOpensTheMiddlePageOnItsRouteOnceTheUserConfirms() throws Exception {
        FoundationTestSupport.start(new ShortCutActivator());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder answer = new StringBuilder();
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                answer.append(result);
            }

            @Override
            public void error(String result) {
                answer.append("error:").append(result);
            }
        };
        // pluginName becomes the shortcut label and routeUrl its route.
        assertTrue(WVPluginManager.call(page, null, "ShortCutHandler", "addDeskTopShortCut",
                "{\"pluginName\":\"市场\",\"routeUrl\":\"cunpartner://market/main\"}", callback));
        // Idling delivers the plugin's reply, which already reports result true before the dialog
        // is confirmed.
        ShadowLooper.idleMainLooper();
        assertTrue(answer.toString().contains("\"result\":\"true\""));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirm click, idling runs the pin request. The pinned shortcut then carries
        // the label, uses the route as its intent action, and targets the middle page.
        ShadowLooper.idleMainLooper();
        ShortcutInfo pinned = page.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("市场", String.valueOf(pinned.getShortLabel()));
        assertEquals("cunpartner://market/main", pinned.getIntent().getAction());
        assertEquals(ShortCutMiddlePageActivity.class.getName(), pinned.getIntent().getComponent().getClassName());

        // Cleared so only the next reply is checked; a request without routeUrl is expected to
        // answer with an error.
        answer.setLength(0);
        WVPluginManager.call(page, null, "ShortCutHandler", "addDeskTopShortCut", "{\"pluginName\":\"市场\"}", callback);
        ShadowLooper.idleMainLooper();
        assertTrue(answer.toString().startsWith("error:"));
    }

    @Test
    public void aScreenRemovesTheShortcutAddedForIt() throws Exception {
        Application app = FoundationTestSupport.start(new ShortCutActivator());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With pinning unsupported, the shortcut is added by launcher broadcast instead, and the
        // test then reads those broadcasts.
        shadowOf(page.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        BundlePlatform.getService(ShortCutService.class).addDeskTopShortCut(page, "市场", 0, Activity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DeskTopShortCutUtil.delShortcut(page, "市场");

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last two broadcasts are taken as the install from the confirm click and the
        // uninstall from delShortcut, in that order.
        Intent added = sent.get(sent.size() - 2);
        Intent removed = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", added.getAction());
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", removed.getAction());
        assertEquals("市场", removed.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent opens = added.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // filterEquals compares action, data, type, component and categories, so removal targets
        // the same launch intent that was installed.
        assertTrue(opens.filterEquals((Intent) removed.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)));
    }
}
