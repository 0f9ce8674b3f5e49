/*
 * Checks effects of the bundle start order that appear only once the manifest's application has
 * booted. One test looks up weex parts by name after weex has started. The other test resolves a
 * deep link to the splash. It first runs the splash with no user, so the sign-in is cancelled,
 * then sets the user and a profile answer and expects the link's tab. tearDown clears the user.
 */
package com.alibaba.cun.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.cun.assistant.activity.SplashActivity;
import com.alibaba.cun.assistant.module.home.weex.moudle.StorageEditModule;
import com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment;
import com.alibaba.cun.assistant.work.account.CunPartnerAccountService;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.service.qrcode.weex.CunWeexScanView;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Joins that the start order of bundles_config.json makes, as the manifest's application boots. */
@RunWith(RobolectricTestRunner.class)
public class StartOrderTest {

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
    }

    @Test
    public void theModulesWeexPartsAreRegisteredOnceWeexHasStarted() {
        // Lookups by name must return the registered classes; cundataview is checked only for
        // presence.
        assertEquals(CunWeexScanView.class, WXSDKEngine.getComponent("CunScanView"));
        assertEquals(StorageEditModule.class, WXSDKEngine.getModule("storageEditModule"));
        assertTrue(WXSDKEngine.getComponent("cundataview") != null);
    }

    @Test
    public void aDeepLinkWaitsForTheSignInThenOpensItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cunpartner://maintabs?tabIndex=3"));
        // The manifest routes the cunpartner scheme to the splash, so the splash is what must
        // handle the link.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // nobody to sign in: the sign-in is cancelled and the link opens nothing
        Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // With assistant.user unset there is nobody to sign in; after idling, the splash must be
        // finishing and nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        System.setProperty("assistant.user", "li");
        StartPathTest.profile("tmallBestProfile", "");
        // A fresh splash with the same link, now with a user and a profile answer in place.
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        MainTabActivity tabs = (MainTabActivity) StartPathTest.next(app, MainTabActivity.class);
        // the app's account service sees the sign-in (its tab would else send the user to sign in again)
        assertTrue(BundlePlatform.getService(CunPartnerAccountService.class).hasLogin());
        // tabIndex=3 is zero-based, the fourth tab, which in the bar order that StartPathTest
        // checks is the profile tab.
        assertTrue(tabs.getCurrentTabFragment() instanceof ProfileTabFragment);
    }
}
