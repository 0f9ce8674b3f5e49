/*
 * Checks the image retry for a photo that fails to load. The test signs in through SignedInApp and
 * prepares a gateway answer for the link-rescaling API. It then loads a missing URL into an
 * ImageView and records the listener's callbacks in order. After the failure it polls the
 * analytics trace for a request to that API and expects none. The only callbacks must be a
 * placeholder followed by a failure.
 */
package com.alibaba.cun.assistant.compat.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.cun.assistant.work.SignedInApp;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A photo that fails to load, on the app's image retry (bundles_config.json's response_code_processor). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OssFileResponseCodeProcessorTest {
    /**
     * Gateway API for a new image link. The retry asks it only for an expired OSS link, which this
     * photo is not.
     */
    private static final String API = "mtop.cuntao.wireless.cunpartnerbasic.scaleimageurl.get";

    @After
    public void tearDown() {
        SignedInApp.stop();
    }

    @Test
    public void aMissingPhotoThatIsNoExpiredOssLinkStaysFailed() throws Exception {
        // SignedInApp.start returns the folder in which gateway answers are stored.
        File answers = SignedInApp.start();
        // A successful answer is ready in advance. If the retry did call the API, the request
        // would go through and show up in the trace, so the negative check below can catch it.
        GatewayTesting.answer(answers, API, "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"result\":\"https://cdn.example/other.png\"}}");
        // The listener appends one word per callback. Both onLoadBitmap overloads record the same
        // "bitmap", so any bitmap at all would change the final list.
        final List<String> shown = new ArrayList<>();
        ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        BundlePlatform.getService(PhotoMediaService.class).loadPhoto("https://cdn.example/missing.png", view, new LoadPhotoDisplayListener() {
            @Override
            public void onLoadFail(@NonNull View view) {
                shown.add("fail");
            }

            @Override
            public void onLoadPlaceholder(@NonNull View view) {
                shown.add("placeholder");
            }

            @Override
            public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View view) {
                shown.add("bitmap");
            }

            @Override
            public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {
                shown.add("bitmap");
            }
        });
        // Waits until the load has reported its failure before looking for a retry request.
        WeexApp.await(() -> shown.contains("fail"));
        // A new OSS link is asked for only when an OSS file's link has expired (HTTP 403).
        for (int i = 0; i < 50 && !askedForANewLink(); i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(askedForANewLink());
        // The exact list proves the order (placeholder, then fail) and that no bitmap was ever
        // delivered.
        assertEquals("[placeholder, fail]", shown.toString());
    }

    /** The app's gateway trace (TraceAfterFilter) records each request it sent. */
    private static boolean askedForANewLink() {
        // A request counts only when the event's "_arg1" is "Mtop" and "_arg2" starts with the API
        // name. String.valueOf turns a missing "_arg2" into "null", so such events are skipped
        // without a NullPointerException.
        for (Map<String, String> event : com.ut.mini.UTAnalytics.getInstance().getRecentEvents()) {
            if ("Mtop".equals(event.get("_arg1")) && String.valueOf(event.get("_arg2")).startsWith(API)) {
                return true;
            }
        }
        return false;
    }
}
