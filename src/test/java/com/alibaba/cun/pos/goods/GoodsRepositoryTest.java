/*
 * Tests the goods sync and the local goods store against gateway answers read from a temporary
 * folder. setUp resets the app context and starts the bundle platform. It then points answers at
 * the folder, initializes GoodsRepository with a fixed store id, clears goods and registers the
 * test on EventBus; tearDown undoes the registration and the folder. Each test starts a sync with
 * syncGoodsIfNeed and then waits for onEventMainThread to receive the GoodsUpdateEvent. The first
 * test then checks stored goods, categories, barcode lookup and text search; the others check that
 * a missing or short answer reports failure.
 */
package com.alibaba.cun.pos.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.goods.event.GoodsUpdateEvent;
import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleOption;

import de.greenrobot.event.EventBus;

import org.junit.After;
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
import java.util.List;
import java.util.concurrent.Executors;

import mtopsdk.network.AnswerFolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoodsRepositoryTest {

    /**
     * A new answer folder per test, so answers never carry over between tests.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * The last update event; it stays null until the sync reports, which is what each test waits
     * on.
     */
    private GoodsUpdateEvent updated;

    @Before
    public void setUp() throws Exception {
        CunAppConfiguration config = new CunAppConfiguration();
        config.channelId = "test";
        config.appId = "test";
        // a new application each test: the app context is set up again
        setStatic(CunAppContext.class, "isInited", false);
        CunAppContext.init(RuntimeEnvironment.getApplication(), config, true);
        BundleOption option = new BundleOption();
        option.application = RuntimeEnvironment.getApplication();
        option.supportScheme = new String[] {"cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        BundlePlatform.init(option.application, Executors.newSingleThreadExecutor(), null, option, null);
        AnswerFolder.setFolder(gateway.getRoot());
        // The store id comes from a supplier that always returns "store-1".
        GoodsRepository.init(RuntimeEnvironment.getApplication(), () -> "store-1");
        GoodsManager.getInstance().clearGoods();
        // Registered so EventBus calls onEventMainThread; tearDown unregisters it, so a finished
        // test's instance receives no later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Drops this test's folder, which TemporaryFolder deletes after the test.
        AnswerFolder.setFolder(null);
    }

    /**
     * Main-thread delivery goes through the main looper, so the event only arrives while waitFor
     * idles that looper.
     */
    public void onEventMainThread(GoodsUpdateEvent event) {
        updated = event;
    }

    /**
     * Builds a successful envelope around the given data and writes it as "<api>.json" in the
     * answer folder.
     */
    private void answer(String api, String data) throws Exception {
        String body = "{\"api\":\"" + api + "\",\"v\":\"3.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}";
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls for at most 500 rounds of 10 ms, then asserts, so a timeout fails the test instead of
     * passing silently.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void fullSyncStoresTheShopGoodsForBarcodeAndTextSearch() throws Exception {
        answer(GoodsRemoteDataProxy.API_GET_ALL, "{\"success\":true,\"totalCount\":\"2\","
                + "\"frontEndCategoryModel\":{\"frontEndCategories\":[{\"frontEndCategoryId\":\"7\",\"frontEndCategoryName\":\"饮料\"}]},"
                + "\"data\":[{\"name\":\"可口可乐\",\"barcode\":\"6901\",\"itemId\":\"11\",\"price\":300,\"frontendCategoryId\":\"7\"},"
                + "{\"name\":\"矿泉水\",\"barcode\":\"6902\",\"itemId\":\"12\",\"price\":150,\"frontendCategoryId\":\"8\"}]}");

        // Returns true here because setUp cleared all goods before the test.
        assertTrue(GoodsManager.getInstance().syncGoodsIfNeed());
        waitFor(() -> updated != null);
        assertTrue(updated.isSuccess());
        // Both goods in the answer's data array are kept.
        assertEquals(2, GoodsManager.getInstance().getAllGoods().size());
        // "全部类目" comes first, then the shop's categories
        assertEquals("-1", GoodsManager.getInstance().getGoodsCategories().get(0).frontEndCategoryId);

        // The local store fills apart from the update event, so it needs a separate wait until it
        // holds both goods.
        waitFor(() -> GoodsRepository.getInstance().getLocalFullGoodsSize() == 2);
        Goods cola = GoodsRepository.getInstance().findLocalGoodsByBarCodeSync("6901");
        assertEquals("可口可乐", cola.getName());
        // The price is kept as the answer gives it: 300.
        assertEquals(300, cola.price);
        // a part of a barcode finds the goods when no barcode equals it
        assertEquals("6902", GoodsRepository.getInstance().findLocalGoodsByBarCodeSync("902").barcode);
        // No barcode equals or contains "7777", so the lookup gives null.
        assertNull(GoodsRepository.getInstance().findLocalGoodsByBarCodeSync("7777"));

        // text search matches the pinyin initials, within a category
        List<Goods> found = GoodsRepository.getInstance().searchLocalGoodsSync(-1, "-1", "kkkl");
        assertEquals(1, found.size());
        assertEquals("6901", found.get(0).barcode);
        // Category "8" holds only the water, so the cola's initials match nothing in it.
        assertTrue(GoodsRepository.getInstance().searchLocalGoodsSync(-1, "8", "kkkl").isEmpty());
    }

    @Test
    public void syncWithNoGatewayAnswerFails() throws Exception {
        // No answer file was written, so the sync still starts but reports failure.
        assertTrue(GoodsManager.getInstance().syncGoodsIfNeed());
        waitFor(() -> updated != null);
        assertFalse(updated.isSuccess());
    }

    @Test
    public void fewerGoodsThanTheTotalIsAFailedSync() throws Exception {
        // The answer succeeds but lists 0 of the 5 goods it counts, and the sync treats this as a
        // failure.
        answer(GoodsRemoteDataProxy.API_GET_ALL, "{\"success\":true,\"totalCount\":\"5\",\"data\":[]}");
        assertTrue(GoodsManager.getInstance().syncGoodsIfNeed());
        waitFor(() -> updated != null);
        assertFalse(updated.isSuccess());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
