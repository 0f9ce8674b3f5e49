/*
 * Gateway answers are files in a temporary folder, and the getDeviceBySn answer is written before
 * init. The intent that startTest fires from a plain host activity is captured and used to build
 * IotActivity. Deleting the answer file and then pausing and resuming the screen drives a second
 * fetch, which fails. waitFor advances the main looper's clock, so the screen's delayed checks run
 * without real waiting.
 */
package com.alibaba.retail.lsyiot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.cun.assistant.R;
import com.alibaba.retail.lsyiot.LsyIot;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import mtopsdk.network.AnswerFolder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The IoT status screen LsyIot.startTest opens: the device's registration from the gateway and the service checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotActivityTest {
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @After
    public void tearDown() {
        AnswerFolder.setFolder(null);
    }

    /**
     * Runs up to 200 rounds, each advancing the main looper clock by 100 ms and sleeping 20 ms of
     * real time, for about 20 s of looper time at most. The condition is checked once more after
     * the loop, so the result reflects the last state.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.call();
    }

    @Test
    public void showsTheRegistrationAndTheServicesState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnswerFolder.setFolder(gateway.getRoot());
        File answer = new File(gateway.getRoot(), "mtop.alibaba.atmp.device.getDeviceBySn.json");
        Files.write(answer.toPath(), ("{\"api\":\"mtop.alibaba.atmp.device.getDeviceBySn\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"module\":{\"storeName\":\"East\"}}}").getBytes(StandardCharsets.UTF_8));
        LsyIot.init(app);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startTest only starts an intent from the host. The shadow records that intent instead of
        // launching it, so the screen is built from the recorded intent.
        LsyIot.startTest(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        ActivityController<IotActivity> controller = Robolectric.buildActivity(IotActivity.class, opened).setup();
        IotActivity screen = controller.get();
        TextView info = screen.findViewById(R.id.tv_reg_i);
        TextView check = screen.findViewById(R.id.tv_check);

        assertTrue(((TextView) screen.findViewById(R.id.tv)).getText().toString().contains("deviceSn: "));
        // The store name comes from the module object in the written answer.
        assertTrue(waitFor(() -> info.getText().toString().contains("storeName : East")));
        // the checks run after 5 s: no device-management app, no MQTT service here
        assertTrue(waitFor(() -> check.getText().toString().contains("iot远程服务连接失败")));
        assertTrue(check.getText().toString().contains("MQTT服务连接异常"));

        // back on the screen with the gateway unreachable: the failure is added below
        assertTrue(answer.delete());
        // Pausing and resuming brings a new fetch, which now finds no answer file.
        controller.pause().resume();
        assertTrue(waitFor(() -> info.getText().toString().contains("网络异常")));
        // indexOf equal to lastIndexOf means "storeName" appears only once. So the failed fetch
        // added its text below without repeating the store line.
        assertEquals(info.getText().toString().indexOf("storeName"), info.getText().toString().lastIndexOf("storeName"));
    }
}
