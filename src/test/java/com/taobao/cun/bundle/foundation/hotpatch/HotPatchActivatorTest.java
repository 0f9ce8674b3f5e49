/*
 * Checks that HotPatchActivator registers HotpatchServiceImpl and, when the app comes to the
 * foreground, queries the patch group given in its start parameters. The query is observed through
 * the "HotPatchManager" log tag. The loop idles the main looper and sleeps 20 ms per pass for up
 * to 100 passes, about 2 seconds, and stops once any message is logged.
 */
package com.taobao.cun.bundle.foundation.hotpatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotPatchActivatorTest {

    @Test
    public void registersTheServiceAndQueriesItsGroupWhenTheAppComesToTheForeground() throws Exception {
        // Starts the platform with no activators, so only the hot-patch bundle is under test.
        FoundationTestSupport.start();
        new HotPatchActivator().start(Collections.<String, Object>singletonMap("hotPatchGroup", "cunpartner_hotpatch"));
        assertTrue(BundlePlatform.getService(HotpatchService.class) instanceof HotpatchServiceImpl);

        BundlePlatform.postMessage(new AppEventMessage(AppEventMessage.EVENT_ENTER_FOREGROUND));
        String queried = null;
        for (int i = 0; i < 100 && queried == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The last message logged under the tag is kept, so a later log line overrides an
            // earlier one.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HotPatchManager")) {
                queried = item.msg;
            }
            Thread.sleep(20);
        }
        assertEquals("no update server: no patch for group cunpartner_hotpatch", queried);
    }
}
