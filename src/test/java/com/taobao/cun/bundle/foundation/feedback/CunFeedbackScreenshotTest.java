/*
 * Drives the screenshot flow end to end in one test. System properties set the signed-in user and
 * the upload directory, and the storage, network, config-center, account, media and feedback
 * activators start. The test then waits for login and opens a page. A content provider registered
 * under the media authority answers every query with one row for a freshly written PNG. A change
 * notification on the external images URI lets the feedback bundle notice the screenshot, add a
 * view tagged "CunFeedback" to the page and upload one file under "goldeye" in the upload
 * directory.
 */
package com.taobao.cun.bundle.foundation.feedback;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.QueryProvider;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBActivator;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.media.MediaActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screenshot taken while signed in is uploaded and the feedback entrance shows on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CunFeedbackScreenshotTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store, holding the one screenshot the test saves. */
    public static class Screenshots extends QueryProvider {
        /**
         * Set before any query; query reads its name and path, so a null here throws
         * NullPointerException.
         */
        static File latest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as columns; the row holds the file name,
            // path, the current time, and 100 and 200 matching the bitmap's width and height,
            // assuming a five-column projection in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {latest.getName(), latest.getPath(), System.currentTimeMillis(), 100, 200});
            return cursor;
        }
    }

    @After
    public void tearDown() {
        // Clearing both properties keeps later tests from seeing a signed-in user or an upload
        // directory.
        System.clearProperty("assistant.user");
        System.clearProperty("assistant.uploads");
    }

    @Test
    public void aScreenshotTakenWhileSignedInIsUploadedAndOffersTheFeedbackEntrance() throws Exception {
        // The properties are set before any activator starts, so the account and upload paths see
        // them.
        System.setProperty("assistant.user", "alice");
        File server = folder.newFolder("files");
        System.setProperty("assistant.uploads", server.getPath());
        // Media parameters as in MediaActivatorTest: the app name and photos stored unencrypted.
        Map<String, Object> media = new HashMap<>();
        media.put("app-eng-name", "CuntaoPartner");
        media.put("encrypt_photo_flag", "false");
        Map<String, Object> feedback = new HashMap<>();
        feedback.put("productId", "1");
        Application app = FoundationTestSupport.start(new StorageActivator(), new NetworkActivator(),
                new ConfigCenterActivator(), new AccountTBActivator());
        // The media and feedback activators are started directly, each with its own parameter map.
        new MediaActivator().start(media);
        new CunFeedBackActivator().start(feedback);
        BundlePlatform.getService(CommonAccountService.class).login(app, true);
        // Login completes asynchronously; the screenshot flow only runs for a signed-in user.
        GatewayTesting.await(() -> BundlePlatform.getService(CommonAccountService.class).isLogin());
        // The page exists before the screenshot, so the entrance can be added to a live activity.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // Registered under MediaStore.AUTHORITY, so media store queries reach Screenshots.
        Robolectric.setupContentProvider(Screenshots.class, MediaStore.AUTHORITY);
        Screenshots.latest = folder.newFile("Screenshot_20261215.png");
        try (FileOutputStream out = new FileOutputStream(Screenshots.latest)) {
            // 100×200 matches the width and height the provider's row reports.
            Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The change notification on the images URI is what triggers the screenshot check.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Waits for the feedback entrance to appear in the page's content view.
        GatewayTesting.await(() -> page.findViewById(android.R.id.content).findViewWithTag("CunFeedback") != null);
        // Exactly one uploaded file proves the screenshot went up once.
        org.junit.Assert.assertEquals(1, new File(server, "goldeye").list().length);
    }
}
