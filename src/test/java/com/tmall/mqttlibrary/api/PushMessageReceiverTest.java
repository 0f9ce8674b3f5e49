/*
 * Calls PushClient.init while the security SDK gives no app key, and expects the init listener to
 * receive ERROR_SECURITYBOX_GETAPPKEY_ERROR with the client left unconnected. It then adds a
 * message listener and broadcasts two intents. The PASSTHROUGH action with mid and payload reaches
 * onMessage as "42 {payload}". The OTHER action is not delivered, so the list ends up holding only
 * that one entry.
 */
package com.tmall.mqttlibrary.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.tmall.mqttlibrary.api.listener.PushAsyncInitListener;
import com.tmall.mqttlibrary.api.listener.PushMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The MQTT client's manifest receiver hands pushed messages to its listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessageReceiverTest {
    @Test
    public void pushedMessagesReachTheClientsListenersAndInitTellsTheKeyIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        // the security SDK (a stand-in) holds no app key, so init stops before binding the service
        PushClient.getInstance().init(app, new PushAsyncInitListener() {
            @Override
            public void onInit(int code) {
                got.add("init " + code);
            }
        });
        // Calling remove(0) straight after init requires the callback to have run during init
        // itself. It also empties the list before the message check.
        assertEquals("init " + PushErrorCode.ERROR_SECURITYBOX_GETAPPKEY_ERROR, got.remove(0));
        assertFalse(PushClient.getInstance().isConnected());

        PushClient.getInstance().addMessageListener(new PushMessageListener() {
            @Override
            public void onMessage(long id, String pushData) {
                got.add(id + " " + pushData);
            }

            @Override
            public void onLegacyMessage(long id, String pushData) {
            }
        });
        app.sendBroadcast(new Intent("com.tmall.terminal.mqtt.intent.PASSTHROUGH").putExtra("mid", 42L)
                .putExtra("payload", "{\"cmd\":\"refresh\"}"));
        app.sendBroadcast(new Intent("com.tmall.terminal.mqtt.intent.OTHER").putExtra("mid", 43L));
        // Robolectric delivers broadcasts on the main looper, so idling it runs the receiver
        // before the list is read.
        ShadowLooper.idleMainLooper();
        assertEquals("[42 {\"cmd\":\"refresh\"}]", got.toString());
    }
}
