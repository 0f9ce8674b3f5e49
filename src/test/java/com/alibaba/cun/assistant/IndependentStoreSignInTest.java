package com.alibaba.cun.assistant;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in of a user whose profile holds an independent store: the account service reads the
 * store type that the profile check saved and opens the store's home URL, with no lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IndependentStoreSignInTest {

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
    }

    @Test
    public void anIndependentStoresSignInOpensItsHomeStraightAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartPathTest.userAndPermissions(app);
        StartPathTest.profile("storeProfile", "");
        StartPathTest.boot(app);

        StartPathTest.next(app, MainTabActivity.class);
        assertTrue(BundlePlatform.getService(CommonAccountService.class).isLogin());
    }
}
