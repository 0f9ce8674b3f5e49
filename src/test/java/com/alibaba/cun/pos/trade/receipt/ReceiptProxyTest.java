/*
 * Tests receipt printing on a built-in printer that Robolectric binds as a service. setUp resets
 * the app context and the printer proxy's static instance, then starts the platform and network
 * bundle. It binds the printer service intent to the recording PrinterDevice, calls
 * PrinterProxy.init and idles the looper so the binding connects. Each test writes a receipt
 * answer, or none, and starts a print through ReceiptProxy or ReceiptPrinterActions. It then polls
 * until a marker command appears and matches the printer's recorded commands, which are strings
 * such as "text|col|col" and "cut".
 */
package com.alibaba.cun.pos.trade.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.framework.BundleOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import mtopsdk.network.AnswerFolder;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.PrinterDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiptProxyTest {

    /**
     * The answer file for a receipt is this name plus ".json" in the gateway folder.
     */
    private static final String API = "mtop.cuntao.wireless.postrade.shoppingreceipt.get";

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    // rows whose texts did not each get a column width, which the device does not lay out
    private final List<String> unsized = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Records each column row whose widths array differs in length from its texts, then passes the
     * call on, so printing and recording are unchanged.
     */
    private final PrinterDevice printer = new PrinterDevice() {
        @Override
        public void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException {
            if (widths.length != texts.length) {
                unsized.add(String.join("|", texts));
            }
            super.printColumnsText(texts, widths, aligns, callback);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new application each test: the app context and the printer proxy are set up again
        setStatic(CunAppContext.class, "isInited", false);
        setStatic(PrinterProxy.class, "printerProxy", null);
        CunAppConfiguration config = new CunAppConfiguration();
        config.channelId = "test";
        config.appId = "test";
        CunAppContext.init(app, config, true);
        BundleOption option = new BundleOption();
        option.application = app;
        option.supportScheme = new String[] {"cunpartner"};
        option.defaultRouteScheme = "cunpartner";
        BundlePlatform.init(app, Executors.newSingleThreadExecutor(), null, option, null);
        AnswerFolder.setFolder(gateway.getRoot());
        new NetworkActivator().start(new HashMap<String, Object>());
        // Robolectric answers bindService for this action and package with the given component and
        // the printer binder.
        Intent printerIntent = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(printerIntent,
                new ComponentName("woyou.aidlservice.jiuiv5", "PrinterService"), printer);
        PrinterProxy.init(app, null);
        // Runs the pending service connection before any test prints.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AnswerFolder.setFolder(null);
    }

    /**
     * Polls for at most 1500 rounds of 10 ms, about 15 seconds, and does not assert; callers
     * assert afterwards.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void receiptFromTheGatewayIsPrintedOnTheBuiltInPrinter() throws Exception {
        // Order 1001: origin 700, promotion 50, paid 650, an invoice QR URL and one item of 2 at
        // 300, so 600.
        String body = "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{"
                + "\"1001\":{\"bizOrderId\":\"1001\",\"originSum\":700,\"actualPaidSum\":650,\"promotionSum\":50,"
                + "\"einvoiceQrcodeUrl\":\"http://invoice/1001\","
                + "\"items\":[{\"title\":\"可口可乐\",\"amount\":2,\"originSum\":600,\"originPrice\":300}]}}}}";
        Files.write(new File(gateway.getRoot(), API + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));

        new ReceiptProxy(RuntimeEnvironment.getApplication(), null).print("1001");
        // "cut" is the last command of a receipt, so its presence means printing has finished.
        waitFor(() -> printer.getPrinted().contains("cut"));

        String printed = String.join("\n", printer.getPrinted());
        // Columns are joined by "|"; here the order id follows an empty first column.
        assertTrue(printed, printed.contains("text||1001"));
        // Amounts are printed as yuan from their integer values: 300 becomes ￥3.00 and 600 becomes
        // ￥6.00.
        assertTrue(printed, printed.contains("text|可口可乐|￥3.00|2|￥6.00"));
        // origin sum, promotion and the sum paid
        assertTrue(printed, printed.contains("text||||￥7.00\ntext||||-￥0.50\ntext||||￥6.50"));
        // an order with an invoice address prints the invoice hint
        assertTrue(printed, printed.contains("text|扫描二维码，下载电子发票"));
        // Nothing is printed after the cut.
        assertEquals("cut", printer.getPrinted().get(printer.getPrinted().size() - 1));
    }

    @Test
    public void noReceiptFromTheGatewayPrintsNothing() throws Exception {
        // No answer file exists, so the request fails and a toast is shown instead.
        new ReceiptProxy(RuntimeEnvironment.getApplication(), null).print("1001");
        // The wait only ends early; the toast text is checked below.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请求电子发票出现问题，请稍微重试", ShadowToast.getTextOfLatestToast());
        assertTrue(printer.getPrinted().isEmpty());
    }

    @Test
    public void printReceiptActionPrintsTheSaleItIsGiven() throws Exception {
        com.alibaba.cun.minipos.receipt.ReceiptPrinterActions actions = new com.alibaba.cun.minipos.receipt.ReceiptPrinterActions();
        com.taobao.cun.bundle.framework.router.RouterMessage message = new com.taobao.cun.bundle.framework.router.RouterMessage(
                RuntimeEnvironment.getApplication(), android.net.Uri.parse("cunpartner://pos/printReceipt"));
        // The sale reaches the action as a JSON string under "data": order id, payment, amount
        // paid and items.
        message.data.put("data", "{\"orderId\":\"1001\",\"payment\":\"现金\",\"paid\":650,"
                + "\"items\":[{\"name\":\"可口可乐\",\"price\":300,\"count\":2}]}");
        // True because setUp has bound the printer.
        assertTrue(actions.isPrintingAvailable(message, null));

        actions.printReceipt(message, null);
        waitFor(() -> printer.getPrinted().contains("cut"));

        String printed = String.join("\n", printer.getPrinted());
        assertTrue(printed, printed.contains("1001"));
        assertTrue(printed, printed.contains("可口可乐"));
    }

    @Test
    public void shoppingListRowsGiveEachColumnAWidth() throws Exception {
        // A gateway receipt is printed first and a sale second, so unsized collects rows from both
        // print paths.
        String body = "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{"
                + "\"1001\":{\"bizOrderId\":\"1001\",\"originSum\":300,\"actualPaidSum\":300,"
                + "\"items\":[{\"title\":\"可口可乐\",\"amount\":1,\"originSum\":300,\"originPrice\":300}]}}}}";
        Files.write(new File(gateway.getRoot(), API + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
        new ReceiptProxy(RuntimeEnvironment.getApplication(), null).print("1001");
        waitFor(() -> printer.getPrinted().contains("cut"));

        com.taobao.cun.bundle.framework.router.RouterMessage message = new com.taobao.cun.bundle.framework.router.RouterMessage(
                RuntimeEnvironment.getApplication(), android.net.Uri.parse("cunpartner://pos/printReceipt"));
        message.data.put("data", "{\"orderId\":\"1002\",\"payment\":\"现金\",\"paid\":300,"
                + "\"items\":[{\"name\":\"可口可乐\",\"price\":300,\"count\":1}]}");
        new com.alibaba.cun.minipos.receipt.ReceiptPrinterActions().printReceipt(message, null);
        // The receipt printed earlier already added a "cut", so the wait uses the sale's payment
        // row instead.
        waitFor(() -> printer.getPrinted().contains("text||||现金"));

        assertTrue(String.join("\n", printer.getPrinted()), printer.getPrinted().contains("text||||现金"));
        // An empty list means every column row gave a width to each text.
        assertTrue(String.join("\n", unsized), unsized.isEmpty());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
