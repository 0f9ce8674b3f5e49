/*
 * Runs DynamicPermissionManager's check with policy consent required and both permissions already
 * granted, then answers its dialogs. setUp brings up the app context and bundle platform, clears
 * the cached permission state and starts the check on a plain activity. Its callback writes
 * "success" or "failure" into outcome. Confirming the policy dialog leads to success, while
 * refusing it leads through two more dialogs to failure.
 */
package com.alibaba.taobao.cun.startupPemission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.taobao.cun.dynamicdialog.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executors;

/** The privacy and permission gate that SplashActivity runs before sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicPermissionManagerTest {

    /**
     * Both permissions are granted in setUp.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};

    private Activity activity;
    private final StringBuilder outcome = new StringBuilder();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CunAppContext.init(app, new CunAppConfiguration());
        BundlePlatform.init(app, Executors.newSingleThreadExecutor(), null, new BundleOption(), null);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Clearing the cache means no answer stored by an earlier test carries over into this one.
        DynamicPermissionCacheUtil.getInstance().getSharedPreferences().edit().clear().commit();
        activity = Robolectric.setupActivity(Activity.class);
        DynamicPermissionManager.getInstance().setAppName("Assistant").setNeedPolicyAuth(true)
            .setPermissionGroup(PERMISSIONS)
            .checkPermission(activity, new DynamicPermissionManager.PermissionCheckCallback() {
                @Override
                public void onSuccess() {
                    outcome.append("success");
                }

                @Override
                public void onFailure() {
                    outcome.append("failure");
                }
            });
        // The policy dialog is shown through a fragment transaction, which the looper must run
        // before the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finds the policy dialog fragment by its tag, clicks one of its buttons and idles the looper
     * so that the click's follow-up runs.
     */
    private void clickPolicyButton(int id) {
        DialogFragment policy = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PolicyPermissionDialog");
        policy.getDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void agreeingToThePolicyGoesOn() {
        clickPolicyButton(R.id.cun_simple_dialog_tv_button_confirm);
        assertEquals("success", outcome.toString());
    }

    @Test
    public void refusingThePolicyTwiceEnds() {
        clickPolicyButton(R.id.cun_simple_dialog_tv_button_cancel);
        // Refusing the policy does not fail the check at once: a notice dialog appears instead,
        // and its title is checked.
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) notice.getTitleView()).getText().toString());
        notice.getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A second dialog follows the first negative answer, and only refusing that one ends the
        // check with failure.
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        again.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("failure", outcome.toString());
    }
}
