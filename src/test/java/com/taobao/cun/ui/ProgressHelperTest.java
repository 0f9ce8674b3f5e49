/*
 * Tests that ProgressHelper's global progress dialog is hosted by the resumed activity, that its
 * cancel listener fires and that hiding it closes it. After the activity is destroyed there must
 * be no current host. The other tests open a CunProgressDialog and close it, and check that
 * cancelling UIHelper's request progress dialog reaches the Cancelable it was given.
 */
package com.taobao.cun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;

import com.taobao.cun.CunAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressHelperTest {

    @Test
    public void globalProgressShowsOnTheResumedActivityAndCloses() {
        // Points CunAppContext at this test's application before ProgressHelper is first used.
        UIHelperTest.attachApplication();
        // the program loads ProgressHelper before any activity starts
        ProgressHelper.hideGlobalProgress();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // setup() has resumed the activity, so ProgressHelper is expected to report it as the
        // current host.
        assertEquals(activity, ProgressHelper.getCurrentActivity());

        final boolean[] cancelled = {false};
        ProgressHelper.showGlobalCancelableProgress("loading", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled[0] = true;
            }
        });
        // Robolectric records the most recently shown dialog, which is the one just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetworkProgressDialog);
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Dialog.cancel delivers the cancel listener through a posted message, so the looper is
        // idled before the flag is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);

        ProgressHelper.showGlobalUncancelableProgress("wait");
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Closes the uncancelable dialog, which has no other way to go.
        ProgressHelper.hideGlobalProgress();
        assertFalse(dialog.isShowing());

        // a destroyed activity is no longer a host
        controller.pause().stop().destroy();
        assertEquals(null, ProgressHelper.getCurrentActivity());
    }

    @Test
    public void loadingDialogAnimatesAndCloses() {
        // Built against a freshly resumed activity, which gives the dialog a window to show in.
        CunProgressDialog dialog = new CunProgressDialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void proDialogCancelCancelsTheRequest() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final boolean[] cancelled = {false};
        Dialog dialog = UIHelper.showSimpleProDialog4ApiHelper(activity,
            new com.taobao.cun.bundle.foundation.network.Cancelable() {
                @Override
                public void cancel() {
                    cancelled[0] = true;
                }
            });
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // The listener is delivered through the looper, as in the global progress case.
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
        // cancel has already dismissed the dialog; closeProgress must leave it closed.
        UIHelper.closeProgress(dialog);
        assertFalse(dialog.isShowing());
    }
}
