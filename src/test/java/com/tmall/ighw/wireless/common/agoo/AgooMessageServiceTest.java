/*
 * Registers a message listener and a state listener on the AgooHub singleton, creates
 * AgooMessageService through Robolectric, and feeds it a registration and two start intents. The
 * registration reaches onRegistered. The intent carrying only an id produces nothing, and the one
 * with both id and body arrives as "m1 {body}". The final short poll shows that no second message
 * came through.
 */
package com.tmall.ighw.wireless.common.agoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A push message handed to the manifest's Agoo service reaches the hub's listeners; one without a body is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooMessageServiceTest {
    @Test
    public void theServicePassesMessagesToTheHubsListeners() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // None of the listeners added to the singleton is removed, so they stay registered after
        // this test.
        AgooHub.getInstance().addMessageListener((id, body) -> received.add(id + " " + body));
        AgooHub.getInstance().addStateListener(new IAgooStateListener() {
            @Override
            public void onRegistered(String deviceId) {
                received.add("registered");
            }

            @Override
            public void onUnregistered(String deviceId) {
                received.add("unregistered");
            }
        });

        AgooMessageService service = Robolectric.buildService(AgooMessageService.class).create().get();
        service.onRegistered(service, "0");
        assertEquals("registered", received.poll(5, TimeUnit.SECONDS));

        service.onStartCommand(new Intent().putExtra("id", "m2"), 0, 1);
        service.onStartCommand(new Intent().putExtra("id", "m1").putExtra("body", "{\"t\":1}"), 0, 2);
        // Runs any main-looper work the start intents posted before the queue is read.
        ShadowLooper.idleMainLooper();
        assertEquals("m1 {\"t\":1}", received.poll(5, TimeUnit.SECONDS));
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }
}
