/*
 * Drives the camera bundle's routes. route sends a URL through BundlePlatform.route and waits
 * until the route callback has stored its data, which the routed holder carries back from the
 * lambda. The test gets a player window, attaches it to a FrameLayout, plays one device channel
 * and expects one network-disconnect callback. It then queries recordings first without and then
 * with a time range.
 */
package com.taobao.cun.bundle.ipcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.widget.FrameLayout;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.ipcamera.dahua.DahuaCameraActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Dahua player-window and record-query actions, on the camera SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DahuaCameraTest {

    /**
     * A one-slot array, so the lambda can write the routed data.
     */
    private final Object[] routed = new Object[1];

    /**
     * routed[0] is reset to null before routing, so the wait below ends on data from this call
     * rather than from the previous one.
     */
    private Object route(Activity activity, String url) throws Exception {
        routed[0] = null;
        BundlePlatform.route(activity, url, (state, data) -> routed[0] = data);
        // await polls until the callback has stored non-null data.
        GatewayTesting.await(() -> routed[0] != null);
        return routed[0];
    }

    @Test
    public void thePlayerWindowPlaysAndTheRecordQueryReportsTheUnreachablePlatform() throws Exception {
        // as BundlePlatform.initBundle sets it before the bundles start
        org.ini4j.Config.getGlobal().setMultiSection(true);
        FoundationTestSupport.start(new DahuaCameraActivator());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CameraPlayWindow window = (CameraPlayWindow) route(activity, "cunpartner://ipcamera/dahua/playerWindow");
        FrameLayout screen = new FrameLayout(activity);
        window.initPlayerWindows(screen, 0);
        final int[] cut = {0};
        window.setWindowListener(new PlayerStatusListener() {
            public void onPlayerStart() {
            }

            public void onPlayFinished() {
            }

            public void onNetworkDisconnected(int code) {
                cut[0]++;
            }

            public void onPlayTime(int windowId, long time) {
            }
        });
        PlayInfo live = new PlayInfo();
        live.setDeviceCode("DEV1");
        live.setChannelId("0");
        window.play(live);
        // The play cannot connect, so onNetworkDisconnected fires. The test waits for more than
        // zero calls and then asserts exactly one, so one play reported a single disconnect.
        GatewayTesting.await(() -> cut[0] > 0);
        assertEquals(1, cut[0]);

        String playInfo = "{\"deviceCode\":\"DEV1\",\"channelId\":\"0\",\"token\":\"t\"}";
        // Without startTime and endTime, the record query answers with a parameter-error string
        // instead of querying.
        assertEquals("参数错误", route(activity, "cunpartner://ipcamera/dahua/recordList?playInfo=" + Uri.encode(playInfo)));
        Object records = route(activity, "cunpartner://ipcamera/dahua/recordList?playInfo=" + Uri.encode(playInfo)
                + "&startTime=" + Uri.encode("2026-01-01 00:00:00") + "&endTime=" + Uri.encode("2026-01-02 00:00:00"));
        // With the range, the query goes to the network and fails. Its result is a string
        // beginning with the network-failure prefix, and the assert message prints the whole
        // result.
        assertTrue(String.valueOf(records), String.valueOf(records).startsWith("网络失败:"));
    }
}
