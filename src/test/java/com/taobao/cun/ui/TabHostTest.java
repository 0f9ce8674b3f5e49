/*
 * Tests TabHost over a support FragmentManager: setup takes the activity, the manager and the
 * container id, and addTab registers a tag with a fragment class. setCurrentTab, by index or by
 * tag, is expected to show the chosen fragment under its tag and hide the previous one, and
 * reselecting the current tab calls onTabResume instead. PageFragment counts those resumes. A
 * second test checks that TabButton passes its checked state to its image and that it tracks its
 * badge and number.
 */
package com.taobao.cun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabHostTest {

    /**
     * Public and static with an implicit no-argument constructor, so the fragment can be
     * instantiated from the class passed to addTab.
     */
    public static class PageFragment extends TabFragment {
        /**
         * Number of onTabResume calls, used to tell a reselection from a switch.
         */
        int resumes;

        @Override
        protected void doActivityCreated(Bundle savedState) {
        }

        @Override
        protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
            // An empty view is enough, since only the fragment's added and hidden state is
            // checked.
            return new View(inflater.getContext());
        }

        @Override
        public void onTabResume(Bundle savedState) {
            resumes++;
        }
    }

    @Test
    public void switchingTabsShowsOneFragmentAndHidesTheOther() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        // A generated id lets setup find the container through the id passed to it.
        container.setId(View.generateViewId());
        activity.setContentView(container);

        TabHost tabHost = new TabHost();
        tabHost.setup(activity, activity.getSupportFragmentManager(), container.getId());
        tabHost.addTab("home", PageFragment.class, false, null);
        tabHost.addTab("profile", PageFragment.class, false, null);
        // Adding tabs selects none.
        assertNull(tabHost.getCurrentTab());
        assertEquals(1, tabHost.getTabIndexByTag("profile"));
        // An unknown tag gives -1.
        assertEquals(-1, tabHost.getTabIndexByTag("missing"));

        tabHost.setCurrentTab(0, null);
        // Fragment transactions commit asynchronously, so the looper is idled before the
        // fragment's state is read.
        ShadowLooper.idleMainLooper();
        PageFragment home = (PageFragment) tabHost.getCurrentTab().fragment;
        assertTrue(home.isAdded());

        tabHost.setCurrentTab("profile", null);
        ShadowLooper.idleMainLooper();
        assertEquals("profile", tabHost.getCurrentTabTag());
        PageFragment profile = (PageFragment) tabHost.getCurrentTab().fragment;
        assertTrue(home.isHidden());
        assertFalse(profile.isHidden());
        // The fragment is added under its tab tag.
        assertSame(profile, activity.getSupportFragmentManager().findFragmentByTag("profile"));

        // selecting the current tab again resumes it instead of switching
        tabHost.setCurrentTab(1, null);
        // Checked without idling, so the resume call happens synchronously.
        assertEquals(1, profile.resumes);
        tabHost.setCurrentTab(0, null);
        ShadowLooper.idleMainLooper();
        // Switching back reveals the earlier fragment and hides the current one again.
        assertFalse(home.isHidden());
        assertTrue(profile.isHidden());
    }

    @Test
    public void tabButtonCheckedStateReachesItsImageAndBadge() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TabButton button = new TabButton(activity);
        button.setChecked(true);
        assertTrue(button.isChecked());
        // The checked state is passed on to the button's image view.
        assertTrue(button.getImageView().isChecked());
        // The number is set before the badge is shown; both are then read back.
        button.setNumber(3);
        button.showBadge();
        assertTrue(button.isShowBadge());
        assertEquals(3, button.getNumber());
        button.hideBadge();
        assertFalse(button.isShowBadge());
    }
}
