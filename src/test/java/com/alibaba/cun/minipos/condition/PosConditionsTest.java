/*
 * Checks that routing to a POS page runs the page's conditions first and opens it only when they
 * pass. setUp builds a fresh app context and bundle platform, points gateway answers at a
 * temporary folder, and starts the storage and mini-POS bundles. It then stores a shop record and
 * registers a test route listing a shop condition and a goods condition. The test writes a
 * goods-query answer and routes, then rewrites the answer and routes again, so each answer must be
 * written before its route call. route() sends the URL and spins the main looper until the
 * callback has stored a result code.
 */
package com.alibaba.cun.minipos.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.cun.minipos.MiniPosActivator;
import com.alibaba.cun.pos.goods.GoodsManager;
import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.framework.BundleOption;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.framework.router.RouterAction;
import com.taobao.cun.bundle.framework.router.RouterMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;

import mtopsdk.network.AnswerFolder;

/** A POS page's conditions, run by the router before the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosConditionsTest {

    /** Stands for the POS page behind the conditions. */
    public static class Page {
        /**
         * Always returns true, so a failed route comes from the conditions and never from the page
         * itself.
         */
        public boolean open(RouterMessage m, InvokeCallback c) {
            return true;
        }
    }

    /**
     * A new folder per test, so an answer file written by one test is never read by another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Filled by the route callback and null until it runs; route() polls for it, so it must be
     * reset to null before a second route.
     */
    private Integer result;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CunAppConfiguration config = new CunAppConfiguration();
        config.channelId = "test";
        config.appId = "test";
        // a new application each test: the app context is set up again
        setStatic(CunAppContext.class, "isInited", false);
        CunAppContext.init(app, config, true);
        BundleOption option = new BundleOption();
        option.application = app;
        option.supportScheme = new String[] {"cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        BundlePlatform.init(app, Executors.newSingleThreadExecutor(), null, option, null);
        AnswerFolder.setFolder(gateway.getRoot());
        // as BundlePlatform.initBundle sets it before the bundles start
        org.ini4j.Config.getGlobal().setMultiSection(true);
        new StorageActivator().start(new HashMap<>());
        new MiniPosActivator().start(new HashMap<>());
        // Clears goods left by an earlier test, so the first route sees a shop with no goods.
        GoodsManager.getInstance().clearGoods();
        // Gives the shop condition a stored shop with store, share-store and seller ids; commit()
        // writes synchronously, so the record exists before the first route.
        app.getSharedPreferences("_shop_info_file", Context.MODE_PRIVATE).edit().putString("_shop_info_key",
                "{\"store\":{\"storeId\":\"1\",\"shareStoreId\":\"s1\",\"sellerId\":\"S9\"}}").commit();
        // The page is named as class plus method, and the two condition paths are attached to the
        // route "pos/test" that route() opens.
        BundlePlatform.registerAction(new RouterAction("pos/test", null, Page.class.getName() + ".open", 0, null,
                new ArrayList<>(Arrays.asList("pos/condition/shop", "pos/condition/goods"))));
    }

    /**
     * Wraps the goods in a successful page-query envelope with totalCount as a string, and writes
     * it as the API's .json file, replacing any earlier answer; goodsAnswer("", 0) gives an empty
     * data array and a totalCount of "0".
     */
    private void goodsAnswer(String goods, int total) throws Exception {
        String body = "{\"api\":\"mtop.cuntao.wireless.posmdjxc.page.query\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"success\":true,\"totalCount\":\"" + total + "\",\"data\":[" + goods + "]}}";
        Files.write(new File(gateway.getRoot(), "mtop.cuntao.wireless.posmdjxc.page.query.json").toPath(),
                body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls for at most 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds;
     * if the callback never runs, result stays null and unboxing it on return throws
     * NullPointerException.
     */
    private int route() throws InterruptedException {
        BundlePlatform.route(RuntimeEnvironment.getApplication(), "cunpartner://pos/test", (code, data) -> result = code);
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void pageOpensOnlyOnceTheShopsGoodsAreSynced() throws Exception {
        // a shop without goods stops the page
        goodsAnswer("", 0);
        assertEquals(RouteResultHandler.CONDITION_FAILED, route());
        // The failed route also leaves no goods stored.
        assertTrue(GoodsManager.getInstance().getAllGoods().isEmpty());

        // Without this reset, route() would return the first call's code at once.
        result = null;
        goodsAnswer("{\"name\":\"可口可乐\",\"barcode\":\"6901\",\"itemId\":\"11\",\"price\":300}", 1);
        assertEquals(RouteResultHandler.SUCCESS, route());
        assertEquals(1, GoodsManager.getInstance().getAllGoods().size());
    }

    /**
     * Writes a static field through reflection, which also reaches non-public fields; the receiver
     * is null because the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
