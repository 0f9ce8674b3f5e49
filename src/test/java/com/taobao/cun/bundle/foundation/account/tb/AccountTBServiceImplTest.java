/*
 * Drives the account service through a sign-in and a sign-out and records the status of every
 * account message the platform posts. setUp starts things in order: the platform on one worker
 * thread, storage, the account delegate, and the service implementation. It then registers the
 * receiver and fetches the service. A test names the user through the assistant.user system
 * property and expects that name back, and with no name set the sign-in ends in a cancel.
 */
package com.taobao.cun.bundle.foundation.account.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.CommonAcountMessage;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.bundle.framework.MessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Signing in through the account service on the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTBServiceImplTest {

    /**
     * Single worker thread handed to the platform. settle relies on there being only one: an empty
     * task submitted there runs only after everything queued before it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Statuses in arrival order; the cancel test reads the first one.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private CommonAccountService account;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CunAppContext.init(app, new CunAppConfiguration());
        BundlePlatform.init(app, executor, null, new BundleOption(), null);
        new StorageActivator().start(new HashMap<String, Object>());
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        BundlePlatform.registerMessageReceiver(CommonAcountMessage.class, new MessageReceiver<CommonAcountMessage>() {
            @Override
            public void onMessage(CommonAcountMessage message) {
                statuses.add(message.getStatus());
            }
        });
        account = BundlePlatform.getService(CommonAccountService.class);
    }

    @After
    public void tearDown() {
        // Clearing the user and logging out keep one test's name and session from carrying into
        // the next, and stop undoes the start(null) of setUp.
        System.clearProperty("assistant.user");
        account.logout(RuntimeEnvironment.getApplication());
        AccountTBServiceImpl.stop();
    }

    /**
     * Alternates a main-looper idle with a worker-thread drain three times, then idles once more.
     * This way work that hops between the two threads a few times has finished before the asserts.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            executor.submit(new Runnable() {
                public void run() {
                }
            }).get();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theNamedUserIsSignedInAndReloginSignsOut() throws Exception {
        // Set before login, and the asserts expect exactly this name back from getUserName.
        System.setProperty("assistant.user", "alice");
        account.login(RuntimeEnvironment.getApplication(), true);
        settle();
        assertTrue(statuses.contains(CommonAcountMessage.LOGIN_SUCCESS));
        assertEquals("alice", account.getUserName());
        assertTrue(account.getSessionToken() != null);

        account.logout(RuntimeEnvironment.getApplication());
        settle();
        assertTrue(statuses.contains(CommonAcountMessage.LOGOUT));
        assertFalse(account.isLogin());
    }

    @Test
    public void withNoUserTheSignInIsCancelled() throws Exception {
        // No assistant.user is set here, so the first status must be the cancel and no user id is
        // kept.
        account.login(RuntimeEnvironment.getApplication(), true);
        settle();
        assertEquals(CommonAcountMessage.LOGIN_CANCEL, (int) statuses.get(0));
        assertNull(account.getUserId());
    }
}
