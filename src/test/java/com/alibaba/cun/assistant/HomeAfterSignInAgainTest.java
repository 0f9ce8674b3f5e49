/*
 * Checks that the home tab can show its page from cache after a sign-out and a new sign-in. The
 * test writes the profile answer and a page answer with one template-9 image section into the same
 * answers folder, then boots to the main tabs and waits for the image. It lets two seconds pass so
 * the page is saved, deletes the page answer and signs out through the profile tab's logout popup.
 * Finally it waits for the image on the new main tabs. sectionImage is the probe that both waits
 * and both asserts use.
 */
package com.alibaba.cun.assistant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.cun.assistant.activity.SplashActivity;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragmentTest;
import com.alibaba.cun.bundle.tabs.MainTabActivity;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * Signing out from the profile tab and in again: the new home first shows the page that the first
 * home loaded and cached, its template-9 section bound as the loaded one was.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAfterSignInAgainTest {
    /**
     * The gateway API of the home page; its answer file is this name plus ".json", which the test
     * later deletes.
     */
    private static final String PAGE = "mtop.cuntao.page.container.data";

    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
    }

    @Test
    public void signingOutFromTheProfileTabAndInAgainShowsTheHomePagesSectionFromItsCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartPathTest.userAndPermissions(app);
        // An empty extra gives a plain profile; the returned folder is where the page answer is
        // written, beside the profile answer.
        File answers = StartPathTest.profile("tmallBestProfile", "");
        // The single section holds one full-size image item, which is what sectionImage looks for.
        GatewayTesting.answer(answers, PAGE, "{\"api\":\"" + PAGE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"page\":{\"sections\":["
                + "{\"templateType\":\"9\",\"style\":{\"height\":0.5},\"items\":[{\"type\":\"image\",\"style\":{\"width\":1,\"height\":1},"
                + "\"content\":{\"image\":\"https://img.example/a.png\",\"targetUrl\":\"cunpartner://tab/home\"}}]}]}}}");
        StartPathTest.bootToThePin(app);
        Activity tabs = StartPathTest.next(app, MainTabActivity.class);
        GatewayTesting.await(() -> sectionImage(tabs) != null);
        // The probe is run again, so a missing image fails the test at this line.
        assertNotNull(sectionImage(tabs));
        // the home saves the loaded page a second later; with the answer gone, the next home has
        // only that cache to show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The assert checks that the answer file existed and is now gone, so any page shown later
        // can only come from what the first home saved.
        assertTrue(new File(answers, PAGE + ".json").delete());

        ((View) HomeTabFragmentTest.find(tabs.findViewById(R.id.main_radio), "我的").getParent()).performClick();
        // The logout button exists only once the profile tab's view is built, so the click waits
        // for it.
        GatewayTesting.await(() -> tabs.findViewById(R.id.tv_profile_frag_logout) != null);
        tabs.findViewById(R.id.tv_profile_frag_logout).performClick();
        // The logout asks for confirmation in a popup window; its confirm button is clicked in the
        // latest popup Robolectric recorded.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_profile_logout_sure).performClick();
        // Sign-out goes back through the splash; assistant.user is still set, so the splash signs
        // the user in and dispatches to new main tabs.
        StartPathTest.next(app, SplashActivity.class);
        Activity again = StartPathTest.next(app, MainTabActivity.class);
        GatewayTesting.await(() -> sectionImage(again) != null);
        assertNotNull(sectionImage(again));
    }

    /** The image item of the home tab's template-9 section, once the screen is laid out. */
    private static View sectionImage(Activity tabs) {
        HomeTabFragmentTest.shown(tabs.getWindow().getDecorView(), "");
        // Casts the current tab fragment to the home fragment, so this holds only while the home
        // tab is the current tab.
        ViewGroup list = ((HomeTabFragment) ((MainTabActivity) tabs).getCurrentTabFragment()).getxRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View section = list.getChildAt(i);
            // A section matches only if its class is exactly FrameLayout, not a subclass, and its
            // first child is an ImageView; the first match wins.
            if (section.getClass() == FrameLayout.class && ((FrameLayout) section).getChildAt(0) instanceof ImageView) {
                return ((FrameLayout) section).getChildAt(0);
            }
        }
        // Null while no such section is laid out, which keeps the awaits polling.
        return null;
    }
}
