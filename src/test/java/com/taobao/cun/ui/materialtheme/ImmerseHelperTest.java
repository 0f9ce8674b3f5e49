/*
 * Checks, under Robolectric, how ImmerseHelper behaves in two cases. When it is built with full
 * screen enabled, it lays the decor view out behind the status bar, reports the status-bar height
 * as its top inset, and recolours the status bar on request. When it is built from a default
 * configuration, it reports no top inset.
 */
package com.taobao.cun.ui.materialtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.taobao.cun.ui.materialtheme.manager.ImmerseGlobalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImmerseHelperTest {

    @Test
    public void translucentStatusBarLaysContentUnderItAndTakesTheGivenColor() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The global config is initialised from the activity before the helper is built, because
        // the expected top inset is read back from its status-bar height.
        ImmerseGlobalConfig.init(activity);
        ImmerseHelper helper = new ImmerseHelper(activity, new ImmerseConfiguration.Builder()
            .setStatusBarModeInL(3).setNavigationBarModeInL(2).setFullScreenInL(true).build());
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        assertEquals(ImmerseGlobalConfig.getInstance().getStatusBarHeight(), helper.getInsetsPadding().top);
        // Guards against both sides being zero, which would let the equality above pass trivially.
        assertTrue(helper.getInsetsPadding().top > 0);
        helper.setStatusColor(Color.RED);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());

        Activity plain = Robolectric.setupActivity(Activity.class);
        // A fresh activity with a default-built configuration must add no top padding.
        assertEquals(0, new ImmerseHelper(plain, new ImmerseConfiguration.Builder().build()).getInsetsPadding().top);
    }
}
