/*
 * Drives the WvWindowExt and WVDebug bridge plugins through WVPluginManager on a web view hosted
 * in a FragmentActivity, turning their config switches on through system properties. With the
 * switches off, showEntrance is refused with BIZ_NOT_IN_GRAY. With them on, the entrance view is
 * added to the activity's content, can be hidden, and opening it puts a WebDialogFragment in the
 * fragment manager. dumpSMaps writes a non-empty file under the external storage's dump folder,
 * and a path that climbs out with ".." is answered with an error.
 */
package com.tmall.ighw.wc.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.ViewGroup;

import com.alibaba.retail.lsyiot.LsyIot;
import com.taobao.orange.OrangeConfig;
import com.tmall.ighw.wc.WebDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The window-extension and debug plugins that the manifest's plugin service names, behind their config switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WVPluginServiceTest {
    @After
    public void clearSwitches() {
        // Cleared after each test so that a switch set here does not leak into later tests in the
        // same JVM.
        System.clearProperty("assistant.config.config_wvwindowext_enable");
        System.clearProperty("assistant.config.config_mem_dump_enable");
    }

    private static String call(WVUCWebView page, String plugin, String action, String params) throws Exception {
        // Replies are gathered in a blocking queue so that an answer from another thread can be
        // awaited; the "ok " or "error " prefix lets callers test the outcome with startsWith.
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        WVPluginManager.call(page.getContext(), page, plugin, action, params, new WVCallBackContext(page) {
            @Override
            public void success(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void error(String result) {
                answers.add("error " + result);
            }
        });
        // Runs the main-looper tasks the plugin posted before waiting. If nothing answers within
        // five seconds, poll returns null.
        ShadowLooper.idleMainLooper();
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void switchedOnThePageShowsAndOpensItsEntranceAndDumpsMemoryInsideTheDumpFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LsyIot.init(app);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WVUCWebView page = new WVUCWebView(screen);
        ViewGroup content = screen.findViewById(android.R.id.content);
        String entrance = "{\"content\":\"Help\",\"params\":\"{}\",\"textColor\":\"#ffffff\"}";

        assertTrue(call(page, "WvWindowExt", "showEntrance", entrance).contains("BIZ_NOT_IN_GRAY"));

        System.setProperty("assistant.config.config_wvwindowext_enable", "true");
        System.setProperty("assistant.config.config_mem_dump_enable", "true");
        // The forced config update comes after the property writes, so the calls that follow are
        // made with both switches on.
        OrangeConfig.getInstance().forceCheckUpdate();
        // The child count is taken before showing, so the entrance view's addition shows up as a
        // rise.
        int views = content.getChildCount();
        String shown = call(page, "WvWindowExt", "showEntrance", entrance);
        assertTrue(shown, shown.startsWith("ok"));
        assertTrue(content.getChildCount() > views);
        assertTrue(call(page, "WvWindowExt", "hideEntrance", "").startsWith("ok"));
        // opening it shows its page in the side dialog
        assertTrue(call(page, "WvWindowExt", "openEntrance", "{\"url\":\"https://store.example/help.html\"}").startsWith("ok"));
        // A fragment commit runs as posted work, so the looper is idled again before the fragment
        // is looked up by its tag.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(WebDialogFragment.TAG) instanceof WebDialogFragment);

        String dump = call(page, "WVDebug", "dumpSMaps", "{\"path\":\"page.smaps\"}");
        assertTrue(dump, dump.startsWith("ok"));
        File file = new File(Environment.getExternalStorageDirectory(), "dump/page.smaps");
        assertTrue(file.length() > 0);
        // Only the first word of the reply is compared, so any error message passes.
        assertEquals("error", call(page, "WVDebug", "dumpSMaps", "{\"path\":\"../out.smaps\"}").split(" ")[0]);
    }
}
