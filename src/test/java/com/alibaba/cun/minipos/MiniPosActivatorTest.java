/*
 * Boots the app context and the bundle platform by hand, binds a fake built-in printer, saves a
 * shop, then starts MiniPosActivator. The test checks that start drops the saved shop and makes
 * the printer available, and that a logout message empties the shop cache. The static resets come
 * first because the app context flag and the printer proxy are statics that would otherwise keep
 * an earlier test's state.
 */
package com.alibaba.cun.minipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.cun.pos.goods.GoodsRepository;
import com.alibaba.cun.pos.goods.util.DataUtil;
import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.alibaba.cun.pos.trade.shop.ShopManager;
import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.AccountMessage;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.BundleOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.Executors;

import woyou.aidlservice.jiuiv5.PrinterDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniPosActivatorTest {

    @Test
    public void startSetsUpGoodsPurchaseAndPrinterAndSignOutClearsTheShop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CunAppConfiguration config = new CunAppConfiguration();
        config.channelId = "test";
        config.appId = "test";
        // a new application each test: the app context is set up again
        setStatic(CunAppContext.class, "isInited", false);
        setStatic(PrinterProxy.class, "printerProxy", null);
        CunAppContext.init(app, config, true);
        BundleOption option = new BundleOption();
        option.application = app;
        option.supportScheme = new String[] {"cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        // cunpartner is both the supported scheme and the default for routes, set on the option
        // above.
        BundlePlatform.init(app, Executors.newSingleThreadExecutor(), null, option, null);
        // the built-in printer answers the printer service's intent
        PrinterDevice printer = new PrinterDevice();
        // The intent names the printer service's action and package; Robolectric answers a bind
        // for it with the PrinterDevice.
        Intent printerIntent = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(printerIntent,
                new ComponentName("woyou.aidlservice.jiuiv5", "PrinterService"), printer);
        // A shop saved by an earlier sign-in: store 1, share store s1, seller S9.
        app.getSharedPreferences("_shop_info_file", Context.MODE_PRIVATE).edit().putString("_shop_info_key",
                "{\"store\":{\"storeId\":\"1\",\"shareStoreId\":\"s1\",\"sellerId\":\"S9\"}}").commit();

        new MiniPosActivator().start(new HashMap<>());
        // Runs the main-thread work that start posted before its results are read.
        shadowOf(Looper.getMainLooper()).idle();

        // the shop of the last sign-in is dropped at start and on every account message
        assertEquals("", DataUtil.getSellerId());
        assertEquals("", GoodsRepository.getApp().getShareStoreId());
        // Expected true because the fake printer bound above answers the bind.
        assertTrue(PrinterProxy.getInstance().isPrinterAvailable());

        // Saving the same shop again: the repository then reports s1 at once, so it reads the
        // saved shop afresh.
        app.getSharedPreferences("_shop_info_file", Context.MODE_PRIVATE).edit().putString("_shop_info_key",
                "{\"store\":{\"storeId\":\"1\",\"shareStoreId\":\"s1\",\"sellerId\":\"S9\"}}").commit();
        assertEquals("s1", GoodsRepository.getApp().getShareStoreId());
        // After logout and a main-looper run, the shop cache must be null.
        BundlePlatform.postMessage(new AccountMessage(AccountMessage.LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShopManager.getInstance().getShopInfoCache());
    }

    /**
     * Writes a private static field by reflection; null or false resets it.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
