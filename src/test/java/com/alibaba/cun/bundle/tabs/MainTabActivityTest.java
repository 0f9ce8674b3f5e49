/*
 * Checks the main tab bar end to end. Tabs registered through HomeTabService in any order are laid
 * out by index, a route carrying tabIndex starts MainTabActivity on that tab, a click on a tab
 * changes both the selected key and the shown fragment, and of two back presses only the second
 * finishes the activity. The tab list is process-wide, so tearDown empties it after each test.
 */
package com.alibaba.cun.bundle.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.R;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.TabFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabActivityTest {

    /**
     * A TabFragment that shows an empty view, so the test exercises the bar and not real pages.
     */
    public static class PageFragment extends TabFragment {
        @Override
        protected void doActivityCreated(Bundle savedState) {
        }

        @Override
        protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
            return new View(inflater.getContext());
        }
    }

    @After
    public void tearDown() {
        // The tab list lives in a process-wide singleton.
        MainTabManager.getInstance().removeAllTabs();
    }

    @Test
    public void routeOpensTheTabBarOnTabIndexAClickSwitchesAndTwoBacksExit() throws Exception {
        // Starts the foundation with only the tab bundle's activator, whose HomeTabService is
        // looked up next.
        Application app = FoundationTestSupport.start(new MainTabActivator());
        HomeTabService tabs = BundlePlatform.getService(HomeTabService.class);
        // Registered out of order as 1, 3, 2; the asserts below expect the bar sorted by index,
        // with profile last as child 2.
        tabs.registerTagInfo(1, "home", R.string.home_nav_button_label, R.drawable.home_nav_button_icon, PageFragment.class, false, null);
        tabs.registerTagInfo(3, "profile", R.string.profile_nav_button_label, R.drawable.profile_nav_button_icon, PageFragment.class, false, null);
        tabs.registerTagInfo(2, "message", R.string.message_nav_button_label, R.drawable.message_nav_button_icon, PageFragment.class, false, null);

        // tabIndex=1 is a zero-based position in the sorted bar, so it selects message (index 2)
        // and not home (index 1), as the assert below expects.
        BundlePlatform.route(app, "cunpartner://maintabs?tabIndex=1", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, started).setup();
        MainTabActivity activity = controller.get();
        // Runs the posted main-thread work, so tab selection is done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup bar = activity.findViewById(R.id.main_radio);
        assertEquals(3, bar.getChildCount());
        assertEquals("profile", bar.getChildAt(2).getTag());
        assertEquals("message", tabs.getCurrentSelectedTab());

        // Child 2 is the profile tab.
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("profile", tabs.getCurrentSelectedTab());
        assertTrue(activity.getCurrentTabFragment() instanceof PageFragment);

        // The first back press does not finish the activity; a second one right after it does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
