/*
 * Starts the storage, config center, network, share, trace and account services, then builds
 * MyQrcodeActivity and taps its share button. The share panel must open as ShareEntryActivity,
 * carrying a ShareContent with the expected channel, target app scheme and page URL. The account
 * service is stopped after each test because its state outlives the test's application.
 */
package com.alibaba.cun.assistant.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.alibaba.cun.assistant.module.home.R;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;
import com.taobao.cun.bundle.share.ShareActivator;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.activity.ShareEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;

/** "share my QR code" opens the share panel through ShareService with its channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyQrcodeActivityTest {

    @After
    public void tearDown() {
        // The account service keeps its state across tests, so it is stopped after each one.
        AccountTBServiceImpl.stop();
    }

    @Test
    public void sharingTheQrCodeOpensTheSharePanel() throws Exception {
        FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(), new NetworkActivator(),
                new ShareActivator());
        // Trace needs the app's SPM "A" part among its start parameters.
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        // Account setup order: the bundle delegate, then the account service, then the CA service,
        // before the activity that reads the account is built.
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
        MyQrcodeActivity activity = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();

        activity.findViewById(R.id.profile_share_qrcode).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareEntryActivity.class.getName(), started.getComponent().getClassName());
        ShareContent content = started.getParcelableExtra("shareContent");
        // Channel 159 and the "taobao" scheme are what the QR-code share sends to the share panel.
        assertEquals(159, content.channel);
        assertEquals("taobao", content.targetAppScheme);
        // The shared page URL ends with a source=1 parameter. The same URL is also passed as
        // targetUrl in the request parameters.
        assertTrue(content.pageUrl.endsWith("&source=1"));
        assertEquals(content.pageUrl, content.requestParams.get("targetUrl"));
    }
}
