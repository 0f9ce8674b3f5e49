/*
 * Checks EventCenter as obtained by name from EventCenterCluster. Events reach only subscribers
 * registered under the same id, unregister stops delivery, and the same name returns the center
 * holding the registrations. A MainThread subscriber gets an event posted on another thread only
 * once the main looper runs. event() builds a minimal Event, and each test destroys its named
 * center at the end.
 */
package com.taobao.android.trade.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.taobao.android.order.kit.event.EventParam;
import com.taobao.order.event.EventPageBack;
import com.taobao.order.event.HandlerParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The order cells' event bus: a cell's event reaches the subscribers of its id, on their thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterTest {

    /**
     * The returned Event reports the given id and param unchanged on every call.
     */
    private static Event event(final int id, final Object param) {
        return new Event() {
            @Override
            public int getEventId() {
                return id;
            }

            @Override
            public Object getParam() {
                return param;
            }
        };
    }

    @Test
    public void backEventFinishesThePageOnlyForItsIdAndOnlyWhileRegistered() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        EventCenter center = EventCenterCluster.getInstance("orderTest");
        // The page is wrapped in a HandlerParam, and an id-0 event is expected to finish it.
        center.register(0, new EventPageBack(new HandlerParam(page, null)));
        // Id 8 differs from the registered 0, so the page stays open.
        center.postEvent(event(8, new EventParam()));
        assertFalse(page.isFinishing());
        center.unregister(0);
        // After unregister(0), an id-0 event finds no subscriber and the page still stays open.
        center.postEvent(event(0, new EventParam()));
        assertFalse(page.isFinishing());
        center.register(0, new EventPageBack(new HandlerParam(page, null)));
        // The center is fetched again by name, and it must be the one holding the registration, or
        // the page would not finish.
        EventCenterCluster.getInstance("orderTest").postEvent(event(0, new EventParam()));
        assertTrue(page.isFinishing());
        // Destroying the named center keeps this registration from carrying over to later tests
        // that use the same name.
        EventCenterCluster.destroy("orderTest");
    }

    @Test
    public void mainThreadSubscriberGetsAnEventPostedElsewhereOnTheMainLooper() throws Exception {
        final EventCenter center = EventCenterCluster.getInstance("threadTest");
        final List<Thread> threads = new ArrayList<>();
        center.register(3, new EventSubscriber<Event>() {
            @Override
            public EventResult handleEvent(Event event) {
                // Records the thread the handler runs on; the list is read only after the main
                // looper has run it.
                threads.add(Thread.currentThread());
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        final CountDownLatch posted = new CountDownLatch(1);
        // The latch lets the test wait until post returns on the worker thread, without waiting
        // for delivery.
        new Thread(() -> {
            center.post(event(3, null));
            posted.countDown();
        }).start();
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // The list is still empty after post returned, which shows that delivery was queued for
        // the main looper rather than run on the posting thread.
        assertTrue(threads.isEmpty());
        // Robolectric runs the queued task here on the test thread, which is the main looper's
        // thread, so that thread is the one recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        EventCenterCluster.destroy("threadTest");
    }
}
