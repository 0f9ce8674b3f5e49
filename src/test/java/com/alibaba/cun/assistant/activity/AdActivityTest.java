/*
 * Checks the launch ad from fetch to display. The test signs a user in, gives that user a store
 * role, and writes a small PNG to a temporary image folder. It then runs AdManager twice: first
 * with no gateway answer, then with one that names an image. Once the ad file is cached,
 * AdActivity is started; the test waits for the image to be drawn and taps skip. The two system
 * properties are process-wide, so tearDown clears them after each run.
 */
package com.alibaba.cun.assistant.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.cun.assistant.R;
import com.alibaba.cun.assistant.work.account.TmStoreRoleDto;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBActivator;
import com.taobao.cun.bundle.foundation.media.MediaActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.network.AnswerFolder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launch ad: fetched from the gateway and cached for the user, then shown on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdActivityTest {
    /**
     * Gateway API of the launch query. GatewayTesting.answer stores its reply in the answer folder
     * under this name.
     */
    private static final String API = "mtop.cuntaoic.tmyplaunchquery.querycommonlaunch";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both properties set by the test are JVM-wide. Clearing them keeps the user and image folder
     * out of any later test in the same process.
     */
    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
        System.clearProperty("assistant.images");
    }

    @Test
    public void theFetchedAdIsCachedForTheUserAndShownOnTheNextStart() throws Exception {
        System.setProperty("assistant.user", "alice");
        // A real 30x60 PNG is written as launch.png, the same file name as the image URL in the
        // gateway answer below. A decodable bitmap is needed for the later BitmapDrawable check.
        File images = folder.newFolder("cdn");
        try (FileOutputStream out = new FileOutputStream(new File(images, "launch.png"))) {
            Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("assistant.images", images.getPath());
        File answers = folder.newFolder("answers");
        // Storage, network and Taobao account bundles are started together. The answer folder is
        // pointed at the empty "answers" directory right after, so the gateway has nothing to
        // return yet.
        Application app = FoundationTestSupport.start(new StorageActivator(), new NetworkActivator(), new AccountTBActivator());
        AnswerFolder.setFolder(answers);
        Map<String, Object> media = new HashMap<>();
        media.put("app-eng-name", "CuntaoPartner");
        media.put("encrypt_photo_flag", "false");
        // The media bundle takes its settings as a map: the app name and the photo-encryption flag
        // switched off.
        new MediaActivator().start(media);
        CommonAccountService account = BundlePlatform.getService(CommonAccountService.class);
        account.login(app, true);
        // Login completes asynchronously, so the test polls isLogin before it sets the role or
        // fetches the ad.
        GatewayTesting.await(account::isLogin);
        // The role a page picks through the CUNAccount plugin.
        TmStoreRoleDto role = new TmStoreRoleDto();
        role.roleId = "7";
        role.roleName = "店长";
        account.setExtValue("ROLEINFO", role);

        // The first run has no stored gateway answer, so no ad file may be cached.
        new AdManager().run();
        assertNull("no answer from the gateway, no ad", AdManager.getAdFile());

        // contentList is an array of strings, and each string is itself JSON. That is why the
        // image object is escaped twice: once inside the string and once inside the Java literal.
        GatewayTesting.answer(answers, API, "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":{\"tmdz_fs\":{\"resourceId\":\"1\",\"contentList\":"
                + "[\"{\\\"image\\\":\\\"https://cdn.example/launch.png\\\"}\"]}}}}");
        new AdManager().run();
        // The second run finishes asynchronously. The test waits until getAdFile returns a cached
        // file instead of asserting at once.
        GatewayTesting.await(() -> AdManager.getAdFile() != null);

        // setup() runs the activity through create, start and resume, as on a normal app start.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        final ImageView shown = ad.findViewById(R.id.ivAd);
        // The image is loaded off the main path. The drawable becomes a BitmapDrawable only once
        // the cached file has been decoded, so the test polls for it.
        GatewayTesting.await(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
        // A click on skip must leave the activity finishing.
        ad.findViewById(R.id.tvSkip).performClick();
        assertTrue(ad.isFinishing());
    }
}
