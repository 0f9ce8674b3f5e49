/*
 * One Robolectric test starts the foundation support, then starts PushActivator with
 * NotifyServiceImpl's class name as notifyService. It advances the main looper past the
 * notification throttle and delivers a message intent straight to TaobaoIntentService.onMessage.
 * It then checks that exactly one notification was posted, with the message title as its content
 * text. Its content intent must open SplashActivity with a message-list URI carrying the message
 * type as messageId.
 */
package com.alibaba.cun.assistant.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.cun.assistant.TaobaoIntentService;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.push.PushActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A push message reaching the app's push service becomes a notification that opens its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotifyTest {

    @Test
    public void aMessageIsNotifiedAndOpensItsListThroughTheSplashScreen() throws Exception {
        Application app = FoundationTestSupport.start();
        Map<String, Object> params = new HashMap<>();
        // The activator is given the notification handler as a class name, not an instance.
        params.put("notifyService", NotifyServiceImpl.class.getName());
        new PushActivator().start(params);

        // The app notifies at most once in 3 s of uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent push = new Intent(app, TaobaoIntentService.class);
        push.putExtra("id", "m1");
        // The body is a JSON string: its title becomes the content text, and its type "order"
        // reappears as messageId in the opened URI.
        push.putExtra("body", "{\"msgId\":\"m1\",\"title\":\"New order\",\"type\":\"order\"}");
        // onMessage is called directly on the created service instance rather than through the
        // service's intent handling.
        Robolectric.buildIntentService(TaobaoIntentService.class, push).create().get().onMessage(app, push);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New order", shadowOf(shown.get(0)).getContentText().toString());
        // getSavedIntent reads the intent stored in the PendingIntent without firing it.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.alibaba.cun.assistant.activity.SplashActivity", opens.getComponent().getClassName());
        assertEquals("cunpartner://message/list?messageId=order", opens.getDataString());
    }
}
