/*
 * Runs LsyIot against a local gateway whose answers are JSON files in a temporary folder, one file
 * per API name. One test drives device registration through a failed call, the retry alarm and a
 * later success that stops the retries. The other checks that init joins the logger to the UT
 * analytics channel. Gateway replies arrive asynchronously, so waitFor runs pending main-looper
 * tasks and polls until a condition holds.
 */
package com.alibaba.retail.lsyiot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.alibaba.retail.lsyiot.reg.AtmpDeviceRegister;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import mtopsdk.network.AnswerFolder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LsyIotTest {
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        // Resetting the answer folder stops later tests from reading answers out of this test's
        // deleted temporary folder.
        AnswerFolder.setFolder(null);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, so it gives up after about 5 seconds. Each round
     * first runs pending main-looper tasks so that callbacks posted there can change the
     * condition, and it returns true as soon as the condition holds.
     */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void registrationFailsThenTheAlarmRetriesAgainstTheGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder is still empty, so no API has an answer yet.
        AnswerFolder.setFolder(gateway.getRoot());
        LsyIot.init(app);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);

        // no answer for the register API: the gateway call fails and the device stays unregistered
        LsyIot.registerDevice("mallgeneral", 11L, 22L, 33L, "store");
        // Gives the register call time to come back with its failure before the receiver is fired
        // by hand.
        Thread.sleep(1000);
        // ShadowAlarmManager only records alarms and does not fire them, so the receiver is called
        // directly with the retry action.
        AtmpDeviceRegister.ReRegisterAlarmReceiver receiver = new AtmpDeviceRegister.ReRegisterAlarmReceiver();
        receiver.onReceive(app, new Intent("com.atmp.device.register"));
        // still unregistered, so the receiver sets the next retry
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The scheduled PendingIntent must carry the same action the receiver handles, so each
        // retry comes back to this receiver.
        assertEquals("com.atmp.device.register", shadowOf(alarm.operation).getSavedIntent().getAction());

        // the gateway answers now: the alarm's next firings register with the values kept from
        // registerDevice, and the one after that finds the device registered and cancels the retry
        Files.write(new File(gateway.getRoot(), "mtop.alibaba.atmp.device.register.mall.json").toPath(),
                "{\"api\":\"mtop.alibaba.atmp.device.register.mall\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"deviceId\":\"7\"}}"
                        .getBytes(StandardCharsets.UTF_8));
        // Each round fires the receiver with whatever alarm is pending. With the answer file now
        // present, the first firing registers and a later one finds the device registered and
        // cancels. A round that finds no pending alarm ends the loop.
        assertTrue(waitFor(() -> {
            ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
            if (next != null) {
                receiver.onReceive(app, shadowOf(next.operation).getSavedIntent());
            }
            return next == null;
        }));
        // No retry may be left scheduled once registration has succeeded.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void initJoinsTheLoggerToTheAnalyticsChannel() throws Exception {
        LsyIot.init(RuntimeEnvironment.getApplication());
        // the default logger flags (no config) include the UT channel
        com.tmall.ighw.logger.Logger.utEvent("cart", "add", 19999, "sku-9", null, null, null);
        // The event reaches analytics asynchronously, so the test polls. The recorded events must
        // show both the argument "sku-9" and the page and event names joined as "cart.add".
        assertTrue(waitFor(() -> com.ut.mini.UTAnalytics.getInstance().getRecentEvents().toString().contains("sku-9")));
        assertTrue(com.ut.mini.UTAnalytics.getInstance().getRecentEvents().toString().contains("cart.add"));
    }
}
