/*
 * Runs point-of-sale flows end to end under Robolectric: each test routes to a POS screen, opens
 * the started activity with next, drives it by key events and clicks, and checks the cart, the
 * purchase context or the printed receipt. Gateway answers are JSON files named after the API in a
 * temporary folder the gateway reads. answer writes one before the step that calls that API, and a
 * later answer for the same API overwrites it. setUp binds the printer and clears the cached
 * printer proxy before the app starts, then saves a shop and answers the goods query with two
 * products, bar code 6901 at 300 and 6902 at 150, in fen, as the receipt's ￥3.00 for 300 shows.
 */
package com.alibaba.cun.minipos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.cun.assistant.start.Start;
import com.alibaba.cun.minipos.cart.PosCartActivity;
import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.minipos.purchase.PosAddGoodActivity;
import com.alibaba.cun.minipos.settlement.PosSettlementActivity;
import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.cunweex.WeexApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import mtopsdk.network.AnswerFolder;
import woyou.aidlservice.jiuiv5.PrinterDevice;

/** A sale: pos/addGoods after its conditions, the cart's total, its pay button building the order, and its receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosSaleTest {

    /**
     * A new folder per test, deleted by the rule afterwards, so answers never carry over.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * Fake printer whose printed log the receipt test reads.
     */
    private PrinterDevice printer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the scan view's camera
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // the built-in printer, bound as the host binds it, for the printer proxy of this start
        printer = Start.bindPrinter();
        // Clearing the static proxy before WeexApp.start lets it be made again for the printer
        // bound above, not one kept from an earlier test.
        java.lang.reflect.Field proxy = PrinterProxy.class.getDeclaredField("printerProxy");
        proxy.setAccessible(true);
        proxy.set(null, null);
        WeexApp.start();
        AnswerFolder.setFolder(gateway.getRoot());
        // Share store s1 of seller S1, the shop the POS screens work for.
        app.getSharedPreferences("_shop_info_file", Context.MODE_PRIVATE).edit().putString("_shop_info_key",
                "{\"store\":{\"storeId\":\"1\",\"shareStoreId\":\"s1\",\"sellerId\":\"S1\"}}").commit();
        answer("mtop.cuntao.wireless.posmdjxc.page.query", "{\"success\":true,\"totalCount\":\"2\",\"data\":["
                + "{\"name\":\"可口可乐\",\"barcode\":\"6901\",\"itemId\":\"11\",\"skuId\":\"0\",\"price\":300},"
                + "{\"name\":\"雪碧\",\"barcode\":\"6902\",\"itemId\":\"12\",\"skuId\":\"0\",\"price\":150}]}");
    }

    private void answer(String api, String data) throws Exception {
        // Wraps the data in the gateway envelope with the API name, version 1.0 and a success ret,
        // and writes it as the API name plus .json; answer("x", "{}") writes x.json holding
        // {"api":"x","v":"1.0","ret":["SUCCESS::ok"],"data":{}}.
        String body = "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}";
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for the next started screen and opens it. */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = null;
        // At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds. If
        // no screen starts, intent stays null and the next line throws, failing the test.
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's views exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @org.junit.After
    public void tearDown() {
        // Points the gateway away from this test's folder before the rule deletes it.
        AnswerFolder.setFolder(null);
    }

    @Test
    public void scanningAKnownProductAddsItToTheCart() throws Exception {
        // Opening the add-goods screen loads the answered goods into the cart, in answer order.
        BundlePlatform.router(RuntimeEnvironment.getApplication(), "cunpartner://pos/addGoods");
        PosAddGoodActivity page = next(PosAddGoodActivity.class);
        CartManager cart = CartManager.getInstance();
        // Quantities before the scan, so the checks below compare against whatever loading set.
        int cola = cart.getAllGoods().get(0).getQuantity();
        int sprite = cart.getAllGoods().get(1).getQuantity();
        // the scan gun types the second product's bar code
        for (int key : new int[] {KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2,
                KeyEvent.KEYCODE_ENTER}) {
            // The keys 6, 9, 0, 2 make 6902, the second product's bar code, and ENTER ends the
            // scan.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // One second of main-looper time, so delayed steps of the scan are handled too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Only the 6902 line grows by one; the 6901 line keeps its quantity.
        assertEquals(cola, cart.getAllGoods().get(0).getQuantity());
        assertEquals(sprite + 1, cart.getAllGoods().get(1).getQuantity());
    }

    @Test
    public void scanningAProductAgainAtItsStockLimitKeepsItInTheCart() throws Exception {
        // one 雪碧 left in the store
        answer("mtop.cuntao.wireless.posmdjxc.page.query", "{\"success\":true,\"totalCount\":\"1\",\"data\":["
                + "{\"name\":\"雪碧\",\"barcode\":\"6902\",\"itemId\":\"12\",\"skuId\":\"0\",\"price\":150,\"sellableQuantity\":\"1\"}]}");
        // This answer replaces setUp's goods file, so the only product is 6902, with one sellable.
        BundlePlatform.router(RuntimeEnvironment.getApplication(), "cunpartner://pos/addGoods");
        PosAddGoodActivity page = next(PosAddGoodActivity.class);
        // Scans the same code twice, and the quantity is 1 after each scan: the second scan at the
        // stock limit neither adds a unit nor removes the line.
        for (int scan = 0; scan < 2; scan++) {
            for (int key : new int[] {KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2,
                    KeyEvent.KEYCODE_ENTER}) {
                page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(1, CartManager.getInstance().getAllGoods().get(0).getQuantity());
        }
    }

    @Test
    public void goodsGoToTheCartAndItsPayButtonBuildsTheOrderForSettlement() throws Exception {
        BundlePlatform.router(RuntimeEnvironment.getApplication(), "cunpartner://pos/addGoods");
        next(PosAddGoodActivity.class);
        CartManager cart = CartManager.getInstance();
        // Both answered products are loaded.
        assertEquals(2, cart.getAllGoods().size());
        // One more of each, then one more of the first: 2 × 300 + 1 × 150 = 750, shown below as
        // ￥7.50.
        for (com.alibaba.cun.minipos.manager.GoodsWrapper goods : cart.getAllGoods()) {
            cart.increaseGoodsQuantity(goods);
        }
        cart.increaseGoodsQuantity(cart.getAllGoods().get(0));

        BundlePlatform.router(RuntimeEnvironment.getApplication(), "cunpartner://pos/cart");
        PosCartActivity cartPage = next(PosCartActivity.class);
        TextView total = cartPage.findViewById(R.id.pos_cart_settlement_label);
        assertTrue(total.getText().toString(), total.getText().toString().contains("￥7.50"));

        // Must be written before the pay click, since the flow it starts calls order build.
        answer("mtop.cuntao.wireless.postrade.order.build", "{\"data\":{\"tradeResult\":{\"model\":" + tradeModel() + "}}}");
        // pay asks how the buyer buys (member code scan or customer search) ...
        cartPage.findViewById(R.id.pos_cart_settlement_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser lists two ways to pick the buyer.
        assertEquals(2, ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        // ... and the scanned member code builds the order
        PurchaseContext.getInstance().setUserQrCode("28001");
        PurchaseContext.getInstance().startPurchaseFlow();
        next(PosSettlementActivity.class);
        assertEquals(2, PurchaseContext.getInstance().getItems().size());
        // The asserted 650 differs from the cart's 750, so this is the built order's total.
        assertEquals(650, PurchaseContext.getInstance().getBuildOrderData().totalPrice);
    }

    @Test
    public void anAdjustedOrderUpdatesTheSettlementScreensTotalAndPayState() throws Exception {
        // Adds a second address option, A2, so the address list has two rows.
        JSONObject model = tradeModel();
        model.getJSONObject("data").getJSONObject("address_a").getJSONObject("fields").getJSONArray("options")
                .add(JSON.parseObject("{\"deliveryAddressId\": \"A2\", \"fullName\": \"李四\", \"addressDetail\": \"二号\"}"));
        PosSettlementActivity settlement = settle(model);
        // Pay button whose enabled state follows the adjust result.
        android.view.View submit = settlement.findViewById(R.id.mini_pos_settlement_confirm_create);

        // no answer to the adjust: pay is disabled
        pickAddress(settlement, 1);
        assertTrue(!submit.isEnabled());
        // the adjusted order costs 20.00: pay again, and the cash input takes the new total
        model.getJSONObject("data").getJSONObject("realPay_r").getJSONObject("fields").put("price", "20.00");
        answer("mtop.cuntao.wireless.postrade.order.adjust", model.toString());
        // Picking the first address now gets an adjust answer, and pay is enabled again.
        pickAddress(settlement, 0);
        assertTrue(submit.isEnabled());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cash input takes the adjusted total of 20.00.
        assertEquals("20.00", ((TextView) settlement.findViewById(R.id.pos_settlement_cash_input)).getText().toString());
    }

    @Test
    public void aCashSaleWithThePrinterPrintsTheSalesGoodsFromTheSuccessPage() throws Exception {
        JSONObject model = tradeModel();
        // Gives the memo input a value before the order is created.
        model.getJSONObject("data").getJSONObject("input_memo").getJSONObject("fields").put("value", "无");
        PosSettlementActivity settlement = settle(model);
        // Each answer is written before the clicks that call it: create gives order 9001, pay
        // reports success, and the receipt of 9001 lists two at 300 and one at 150, 750 before a
        // 100 promotion, so 650 paid.
        answer("mtop.cuntao.wireless.postrade.order.create", "{\"bizOrderId\":\"9001\",\"alipayOrderId\":\"P9001\"}");
        answer("mtop.cuntao.wireless.postrade.pay", "{\"data\":{\"resultStatus\":\"RESULT_STATUS_SUCCESS\"}}");
        answer("mtop.cuntao.wireless.postrade.shoppingreceipt.get", "{\"success\":true,\"data\":{\"9001\":{\"bizOrderId\":\"9001\","
                + "\"originSum\":750,\"actualPaidSum\":650,\"promotionSum\":100,\"items\":["
                + "{\"title\":\"可口可乐\",\"amount\":2,\"originSum\":600,\"originPrice\":300},"
                + "{\"title\":\"雪碧\",\"amount\":1,\"originSum\":150,\"originPrice\":150}]}}}");
        // Confirm creates the order, then the pay confirm pays it.
        settlement.findViewById(R.id.mini_pos_settlement_confirm_create).performClick();
        settlement.findViewById(R.id.pos_settlement_pay_confirm).performClick();
        android.view.View[] print = new android.view.View[1];
        // The success page's rows exist only after layout, so each poll lays the screen out before
        // looking for the print button.
        WeexApp.await(() -> {
            layOut(settlement);
            return (print[0] = settlement.findViewById(R.id.mini_pos_print_receipt)) != null;
        });

        assertEquals(android.view.View.VISIBLE, print[0].getVisibility());
        assertEquals("打印小票", ((TextView) print[0]).getText().toString());
        print[0].performClick();
        // Waits until the printer log holds a cut before the whole log is read.
        WeexApp.await(() -> printer.getPrinted().contains("cut"));
        String printed = String.join("\n", printer.getPrinted());
        assertTrue(printed, printed.contains("text||9001"));
        // Each item prints as title, unit price, amount and line sum, from the receipt answer: 600
        // becomes ￥6.00 and 150 becomes ￥1.50.
        assertTrue(printed, printed.contains("text|可口可乐|￥3.00|2|￥6.00\ntext|雪碧|￥1.50|1|￥1.50"));
    }

    /** The gateway's trade model of the sale; the other seller's line is on sale too. */
    private JSONObject tradeModel() {
        // The \A delimiter matches only the start of input, so next returns the whole resource as
        // one token.
        InputStream in = getClass().getResourceAsStream("/pos/trade_model.json");
        JSONObject model = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        // Sets item_i2's valid flag, so this line is offered as valid too.
        model.getJSONObject("data").getJSONObject("item_i2").getJSONObject("fields").put("valid", true);
        return model;
    }

    /** Puts two 可口可乐 and a 雪碧 in the cart, pays from the cart for a member code's buyer and opens the built order's settlement. */
    private PosSettlementActivity settle(JSONObject model) throws Exception {
        BundlePlatform.router(RuntimeEnvironment.getApplication(), "cunpartner://pos/addGoods");
        next(PosAddGoodActivity.class);
        for (com.alibaba.cun.minipos.manager.GoodsWrapper goods : CartManager.getInstance().getAllGoods()) {
            CartManager.getInstance().increaseGoodsQuantity(goods);
        }
        // One more of the first product gives the cart two of 6901 and one of 6902.
        CartManager.getInstance().increaseGoodsQuantity(CartManager.getInstance().getAllGoods().get(0));
        // The build answer has to be in place before the pay click below.
        answer("mtop.cuntao.wireless.postrade.order.build", "{\"data\":{\"tradeResult\":{\"model\":" + model + "}}}");
        BundlePlatform.router(RuntimeEnvironment.getApplication(), "cunpartner://pos/cart");
        // The pay click opens the buyer chooser; it is left open, and the member code is set
        // directly instead.
        next(PosCartActivity.class).findViewById(R.id.pos_cart_settlement_pay).performClick();
        PurchaseContext.getInstance().setUserQrCode("28001");
        PurchaseContext.getInstance().startPurchaseFlow();
        return next(PosSettlementActivity.class);
    }

    /** Lays the screen out as a phone's, so that its lists make their rows. */
    private static void layOut(Activity screen) {
        android.view.View root = screen.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the settlement's address row and the address at the index in its list dialog, then waits for the adjust. */
    private void pickAddress(Activity settlement, int index) throws Exception {
        // Lays the screen out so the address row has a size and can take the click.
        layOut(settlement);
        settlement.findViewById(R.id.mini_pos_delivery_address).performClick();
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(com.taobao.cun.ui.R.id.content_list);
        // The dialog's list has never been laid out; measuring with zero specs and laying it out
        // makes its rows exist for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(index).performClick();
        // The dialog stays open until the pick is handled. The loop idles the main looper every 10
        // ms until it closes or about three seconds pass, and does not fail if it stays open.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
