/*
 * Exercises StatusBarUtil's builder in two ways. A style registered for the whole application
 * through applyAllPage must reach each activity started afterwards, except pages listed as
 * filtered or annotated with DenyStatusBar. The colour a built util reports must reflect its
 * translucent alpha. The first test depends on the activities being created after applyAllPage, so
 * that order of steps matters.
 */
package com.taobao.cun.ui.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusBarUtilTest {

    /**
     * Listed in addFilterPage below and otherwise a plain activity, so any difference in its
     * status-bar colour comes from the filter alone.
     */
    public static class FilteredActivity extends Activity {
    }

    /**
     * Refuses the application-wide style through the annotation rather than through the filter
     * list.
     */
    @DenyStatusBar
    public static class DeniedActivity extends Activity {
    }

    @Test
    public void allPageStyleReachesNewPagesButNotFilteredOnes() {
        // With alpha 0 the white set here is expected unchanged on new pages, as the assertion
        // below checks.
        new StatusBarUtil.Builder().setStatusBarColor(Color.WHITE).setDarkFont(true).setTranslucentAlpha(0)
            .addFilterPage(Collections.singletonList(FilteredActivity.class)).build()
            .applyAllPage(RuntimeEnvironment.getApplication());

        Activity page = Robolectric.setupActivity(Activity.class);
        assertEquals(Color.WHITE, page.getWindow().getStatusBarColor());
        // Masking isolates the light-status-bar bit, which the dark-font setting is expected to
        // set, from any other visibility flags.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
            page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        assertNotEquals(Color.WHITE, Robolectric.setupActivity(FilteredActivity.class).getWindow().getStatusBarColor());
        Activity denied = Robolectric.setupActivity(DeniedActivity.class);
        assertNotEquals(Color.WHITE, denied.getWindow().getStatusBarColor());

        // a fragment's own style applies even on a page that refuses the global one
        new StatusBarUtil.Builder().setStatusBarColor(Color.BLUE).setAppliedInFixStatusBarTypePage(true)
            .build().apply(denied);
        // The util built with setAppliedInFixStatusBarTypePage(true) and applied directly is
        // expected to take effect on the denied page.
        assertEquals(Color.BLUE, denied.getWindow().getStatusBarColor());
    }

    @Test
    public void translucentAlphaDarkensTheColor() {
        // 255 / 2 is 127 in integer division. The expected result halves each channel, turning
        // 200,100,0 into 100,50,0, so an alpha near the midpoint darkens the colour by about half.
        StatusBarUtil util = new StatusBarUtil.Builder().setStatusBarColor(Color.rgb(200, 100, 0))
            .setTranslucentAlpha(255 / 2).build();
        assertEquals(Color.rgb(100, 50, 0), util.getStatusBarColor());
        // A transparent status bar reports Color.TRANSPARENT, which is zero, as its colour.
        assertEquals(Color.TRANSPARENT, new StatusBarUtil.Builder().setStatusBarTransparent().build().getStatusBarColor());
    }
}
