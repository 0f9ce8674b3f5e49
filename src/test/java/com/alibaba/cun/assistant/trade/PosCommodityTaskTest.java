/*
 * Drives the POS goods flow under Robolectric, with gateway answers served as JSON files from a
 * temporary folder. The test starts the foundation and main activators, signs in through the
 * account services, and waits until a profile with a share store id is known. It then calls the
 * POS page's data handler through the WindVane plugin manager: first with no goods answer on disk,
 * then after one is written and the enter-background event is posted. Finally it reads the cache
 * back through the same handler.
 */
package com.alibaba.cun.assistant.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.account.AccountActivator;
import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.alibaba.cun.assistant.account.LoginTask;
import com.alibaba.cun.assistant.bundle.MainActivator;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.account.AccountTBService;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBActivator;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import mtopsdk.network.AnswerFolder;

/** PosCommodityTask: a signed-in TMALLSTORE shop's goods, fetched page by page, cached for the POS page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosCommodityTaskTest {
    /**
     * The folder and one of these API names are passed to GatewayTesting.answer, which ties each
     * JSON answer to its API.
     */
    private static final String PROFILE = "mtop.taobao.cuntao.wireless.auge.StoreProfileService.getProfile";
    private static final String GOODS = "mtop.cuntaoic.StoreItemSearch.searchStoreItemSkuForPos";

    /**
     * The user property and the account services' static state are reset after each test, so a
     * later test does not inherit this test's user.
     */
    @After
    public void tearDown() {
        System.clearProperty("assistant.user");
        AccountTBServiceImpl.stop();
        AccountCAServiceImpl.release();
    }

    @Test
    public void theBackgroundEventFetchesTheShopsGoodsIntoTheCacheAfterAFailedFetch() throws Exception {
        MainActivator main = new MainActivator();
        Application app = FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(),
                new NetworkActivator(), main);
        main.lazyInit();
        // The "task" entry names LoginTask by its class name; the map handed over is a mutable
        // copy of the one-entry map.
        new AccountTBActivator().start(new HashMap<String, Object>(
                Collections.singletonMap("task", LoginTask.class.getName())));
        new AccountActivator().start(new HashMap<String, Object>());
        // A fresh temporary folder holds no goods answer yet, so the first goods fetch below can
        // fail as expected.
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        // a shop of the TMALLSTORE kind, with its share store id
        GatewayTesting.answer(answers, PROFILE, "{\"api\":\"" + PROFILE + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"result\":{\"success\":true,\"model\":{\"tmallBestProfile\":{\"taobaoUserId\":7,"
                + "\"userName\":\"li\",\"tmStore\":{\"shareStoreId\":88}}}}}}");
        // The user set here matches the userName in the profile answer above.
        System.setProperty("assistant.user", "li");
        BundlePlatform.getService(AccountTBService.class).login(app, true);
        // Waits for both the sign-in and a profile, because the next line dereferences
        // getUserProfile().
        GatewayTesting.await(() -> BundlePlatform.getService(AccountTBService.class).isLogin()
                && BundlePlatform.getService(AccountCAService.class).getUserProfile() != null);
        // The JSON number 88 comes back as the string "88".
        assertEquals("88", BundlePlatform.getService(AccountCAService.class).getUserProfile().storeDto.shareStoreId);

        // the gateway fails: the page is told so, and the fetch is free to run again
        assertTrue(bridge(app, "requirePosGoodsDataFromServer").startsWith("error "));

        // each page answers one item; the shop has 5, so one group of 5 pages completes the catalog
        GatewayTesting.answer(answers, GOODS, "{\"api\":\"" + GOODS + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"totalResultSize\":5,\"result\":{\"frontEndCategoryModel\":{\"name\":\"饮料\"},"
                + "\"storeItemSkuModels\":[{\"title\":\"可口可乐\"}]}}}");
        // This event, not a bridge call, starts the goods fetch. The loop below checks the cache
        // up to 150 times at 100 ms each, about 15 seconds, and stops as soon as the cache holds
        // data.
        BundlePlatform.postMessage(new AppEventMessage(AppEventMessage.EVENT_ENTER_BACKGROUND));
        for (int i = 0; i < 150 && PosCommodityManager.getInstance().loadProductFromCache() == null; i++) {
            Thread.sleep(100);
        }

        String cached = bridge(app, "requirePosGoodsDataFromLocalCache");
        assertTrue(cached, cached.startsWith("ok "));
        // Drops the 3-character "ok " prefix, leaving the handler's JSON.
        JSONObject data = new JSONObject(cached.substring(3));
        assertEquals(5, data.getInt("totalResultSize"));
        assertEquals(5, data.getJSONArray("storeItemSkuModels").length());
        // Index 4 is the fifth item, which shows that all five one-item pages were merged; every
        // page answers with the same title.
        assertEquals("可口可乐", data.getJSONArray("storeItemSkuModels").getJSONObject(4).getString("title"));
        assertEquals("饮料", data.getJSONObject("frontEndCategoryModel").getString("name"));
    }

    /** Calls the POS page's bridge and returns "ok <data>" or "error <data>". */
    private static String bridge(Application app, String method) throws Exception {
        // The queue has one slot because each bridge call waits for exactly one success or error
        // answer.
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        WVCallBackContext callback = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void error(String result) {
                answers.add("error " + result);
            }
        };
        // Fails at once if the plugin call is not accepted, instead of waiting on the queue.
        assertTrue(WVPluginManager.call(app, null, "TMYPPosDataHandler", method, "{}", callback));
        // Returns null when no answer arrives within 10 seconds, which makes the caller's
        // startsWith throw.
        return answers.poll(10, TimeUnit.SECONDS);
    }
}
