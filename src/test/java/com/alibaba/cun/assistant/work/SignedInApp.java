/*
 * Boots the app and signs a station keeper in against canned gateway answers, then offers the
 * helpers the work tests share: finding a text view after a phone-sized layout, draining and
 * awaiting started activities, and undoing the sign-in. The account services are read only after
 * start has returned. stop clears the system property and releases the two account singletons that
 * start filled, so a test that calls start should call stop afterwards.
 */
package com.alibaba.cun.assistant.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** Test support: every bundle of bundles_config.json booted as MainApplication does, then a station keeper signed in. */
public final class SignedInApp {
    /**
     * The gateway API whose canned answer carries the profile; the same name also fills the
     * answer's "api" field.
     */
    private static final String PROFILE = "mtop.taobao.cuntao.wireless.auge.StoreProfileService.getProfile";

    private SignedInApp() {
    }

    /** Boots the app, signs in the user "li" of station 5 ("一村站") and returns the folder of gateway answers. */
    public static File start() throws Exception {
        Application app = WeexApp.start();
        // A fresh temporary folder on each start, so answer files written by an earlier test are
        // not read here.
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // The profile answer holds user id 7, user name li, station 5 and share store 88; the
        // station checked below comes from this answer.
        GatewayTesting.answer(answers, PROFILE, "{\"api\":\"" + PROFILE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"result\":{\"success\":true,\"model\":{\"tmallBestProfile\":{\"taobaoUserId\":7,"
                + "\"userName\":\"li\",\"tmStation\":{\"id\":5,\"name\":\"一村站\"},\"tmStore\":{\"shareStoreId\":88}}}}}}");
        // The login below signs in the user this property names; stop clears it.
        System.setProperty("assistant.user", "li");
        BundlePlatform.getService(AccountTBService.class).login(app, true);
        // At most five waits, each through GatewayTesting.await, and none at all if the station is
        // already known; the loop stops as soon as a station appears.
        for (int i = 0; i < 5 && BundlePlatform.getService(AccountCAService.class).getStation() == null; i++) {
            GatewayTesting.await(() -> BundlePlatform.getService(AccountCAService.class).getStation() != null);
        }
        // If no station appears after the waits, the error shows both the login flag and the
        // profile, so a failure tells which half of the sign-in is missing.
        if (BundlePlatform.getService(AccountCAService.class).getStation() == null) {
            throw new AssertionError("not signed in: " + BundlePlatform.getService(AccountTBService.class).isLogin() + " "
                    + BundlePlatform.getService(AccountCAService.class).getUserProfile());
        }
        return answers;
    }

    /** Lays the screen out at phone size and finds the text view showing the text, or null. */
    public static TextView findText(View root, String text) {
        // A view that was never measured has no size, so the root is measured and laid out at 1080
        // by 1920 before the search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order. Matching is by substring, so "99.0.0" also finds a view reading
     * "Version 99.0.0".
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Drops the screens started so far and waits for the next one to be started. */
    public static void clearStarted() {
        // Each getNextStartedActivity call pops one intent, so calling until it returns null
        // empties the queue; the loop needs no body.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Polls through WeexApp.await until an activity has been started, then returns its intent.
     */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the popped intent: once next[0] is set, the
        // short-circuit returns true without popping another.
        WeexApp.await(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Undoes start, so the next test's start signs in afresh.
     */
    public static void stop() {
        System.clearProperty("assistant.user");
        AccountTBServiceImpl.stop();
        AccountCAServiceImpl.release();
    }
}
