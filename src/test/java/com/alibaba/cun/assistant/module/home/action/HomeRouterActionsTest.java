package com.alibaba.cun.assistant.module.home.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.cun.assistant.module.home.goodGuide.GoodGuideTabFragment;
import com.alibaba.cun.assistant.module.home.map.MapTabFragment;
import com.alibaba.cun.assistant.module.home.root.CunRootActivity;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** The home module's router actions, and the payment pages opened on the gateway's signed URL. */
@RunWith(RobolectricTestRunner.class)
public class HomeRouterActionsTest {
    /**
     * Gateway API that hands out the signed city-facilitator URL.
     */
    private static final String CITY = "mtop.cuntaomobileserver.OpenapiClientService.getCityFacilitatorUrl";

    @Test
    public void actionsOpenTheirPagesAndTheSignedUrlFromTheGateway() throws Exception {
        // Each run gets a fresh, empty answer folder, so every gateway API fails until an answer
        // is written for it.
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        Application app = H5App.start();
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();

        BundlePlatform.route(top, "cunpartner://gismap/common", null);
        // The map route opens the root container, naming the map tab fragment as its
        // fragmentClassName extra.
        assertEquals(MapTabFragment.class.getName(), next(app).getStringExtra("fragmentClassName"));
        BundlePlatform.route(top, "cunpartner://shopguide/base?hideBottomBar=true", null);
        Intent guide = next(app);
        assertEquals(CunRootActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(GoodGuideTabFragment.class.getName(), guide.getStringExtra("fragmentClassName"));
        BundlePlatform.route(top, "cunpartner://profile/routerwifisettingnew", null);
        // The router Wi-Fi setting route goes to the system Wi-Fi settings action, not to an app
        // page.
        assertEquals("android.settings.WIFI_SETTINGS", next(app).getAction());

        BundlePlatform.route(top, "cunpartner://service-travel/ticket", null);
        // The train-ticket route opens an H5 page. The intent URI is decoded before the path is
        // matched, because the page URL may be carried encoded inside it.
        assertTrue(android.net.Uri.decode(next(app).toUri(0)).contains("/trip/train/search/index.html"));

        // no signed URL: the page is not opened and the user is told
        BundlePlatform.route(top, "cunpartner://service-alipay/city_facilitator", null);
        // The city-facilitator API has no answer yet, so the only visible outcome is the
        // unavailable toast.
        GatewayTesting.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(top.getString(com.alibaba.cun.assistant.module.home.R.string.home_service_city_facilitator_unavailable),
                ShadowToast.getTextOfLatestToast());

        // Once the gateway returns a signed URL in data.result, the same route opens a page on
        // that URL.
        GatewayTesting.answer(answers, CITY, "{\"api\":\"" + CITY + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"result\":\"https://pay.example.com/city?sign=abc\"}}");
        BundlePlatform.route(top, "cunpartner://service-alipay/city_facilitator", null);
        Intent page = next(app);
        assertTrue(page.toUri(0), page.toUri(0).contains("pay.example.com"));
    }

    /**
     * Waits until an activity has been started, then takes it off the queue, so the next call sees
     * the one after it.
     */
    private static Intent next(Application app) throws Exception {
        GatewayTesting.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
