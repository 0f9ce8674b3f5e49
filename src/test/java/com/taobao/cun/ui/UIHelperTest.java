/*
 * Tests UIHelper's toasts and dialogs. The toast test covers typed, centred and context-free
 * toasts; the context-free one needs CunAppContext to hold this test's application. The dialog
 * test expects each button to carry its position as its view tag and a clicked button to close the
 * dialog, and it expects cancel to reach the listener. attachApplication is also used by
 * ProgressHelperTest.
 */
package com.taobao.cun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.taobao.cun.CunAppContext;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIHelperTest {

    @Test
    public void toastsShowTheirTextWithOrWithoutAContext() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // ShadowToast keeps the latest toast, so its text can be read straight after the call.
        UIHelper.showToastByType(activity, UIHelper.TOAST_TYPE_SUCCESS, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        UIHelper.showToastAsCenter(activity, "centered");
        // The centred variant is checked through the gravity of the latest toast.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        // A toast shown without a context goes through CunAppContext, so that context must hold
        // this test's application first.
        attachApplication();
        UIHelper.showToast("no context");
        assertEquals("no context", ShadowToast.getTextOfLatestToast());
        // an empty message shows nothing
        assertNull(UIHelper.showToastByType(activity, UIHelper.TOAST_TYPE_ERROR, ""));
    }

    @Test
    public void dialogButtonsCarryTheirPositionAsTagAndCancelReachesTheListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Object> clicked = new ArrayList<>();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the tag of each clicked button so the test can check which position was
                // pressed.
                clicked.add(v.getTag());
            }
        };
        final boolean[] cancelled = {false};
        // The middle slot gets null text and a null listener, so the neutral button is expected to
        // be hidden.
        AlertDialog dialog = (AlertDialog) UIHelper.showAliInfoDialog(activity, "title", "message", "left", listener,
            null, null, "right", listener, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancelled[0] = true;
                }
            }, Gravity.CENTER, false, true);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The left button carries tag 1, and clicking it closes the dialog.
        assertEquals(1, clicked.get(0));
        assertFalse(dialog.isShowing());

        // A null title is passed to the shorter dialog helper, which takes a left and a right
        // button.
        dialog = (AlertDialog) UIHelper.showDialog(activity, null, "message", "left", null, "right", listener);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Here the right button carries tag 3.
        assertEquals(3, clicked.get(1));

        // The shortest overload, with no click listeners and only a cancel listener.
        dialog = (AlertDialog) UIHelper.showAliInfoDialog(activity, "t", "m", "left", null, null, null, "right", null,
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancelled[0] = true;
                }
            });
        dialog.cancel();
        // The cancel listener arrives through a posted message, so the looper is idled first.
        ShadowLooper.idleMainLooper();
        assertEquals(true, cancelled[0]);
    }

    /** The program sets the application once per process; each Robolectric test has its own. */
    static void attachApplication() {
        try {
            // Writes the private static field through reflection; the null target in set() is used
            // because the field is static. Each Robolectric test gets a new Application, so a
            // value kept from an earlier test would be stale.
            Field field = CunAppContext.class.getDeclaredField("application");
            field.setAccessible(true);
            field.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            // Wrapped in AssertionError so a missing field fails the test without a checked
            // exception in the signature.
            throw new AssertionError(e);
        }
    }
}
