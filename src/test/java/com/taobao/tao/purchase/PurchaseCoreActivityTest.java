/*
 * Runs the checkout activity against a local gateway that replies with canned answers per API
 * name, then inspects its views. The first test feeds a build answer and follows the confirm
 * button through order creation into payment, once unpaid and once paid. The second test gives no
 * answer and checks the failure dialog. setUp starts the gateway before the network and pay
 * activators, and tearDown clears the answer folder and the pay task's scripted result so neither
 * carries into the next test.
 */
package com.taobao.tao.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.taobao.cun.bundle.alipay.AlipayActivator;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.tao.purchase.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.network.AnswerFolder;

/** The checkout page: the gateway's build answer becomes its rows and bottom bar; confirming creates the order and pays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseCoreActivityTest {

    /**
     * A build answer in component form. data maps each key to a component with a type, tag and
     * fields, and hierarchy.structure nests them: root_1 holds the order info, the item, the real
     * pay total, the submit button and the float tips, and item_1 holds the item's info and pay
     * rows. The realPay price and currency symbol feed the total, submitTitle the confirm button,
     * and the floattips content the tips view.
     */
    private static final String MODEL = "{\"data\":{"
            + "\"root_1\":{\"type\":\"biz\",\"tag\":\"root\",\"id\":\"1\"},"
            + "\"orderInfo_1\":{\"type\":\"biz\",\"tag\":\"orderInfo\",\"id\":\"1\",\"fields\":{\"title\":\"村淘小店\"}},"
            + "\"item_1\":{\"type\":\"biz\",\"tag\":\"item\",\"id\":\"1\",\"fields\":{\"valid\":true}},"
            + "\"itemInfo_1\":{\"type\":\"biz\",\"tag\":\"itemInfo\",\"id\":\"1\",\"fields\":{\"title\":\"大米\"}},"
            + "\"itemPay_1\":{\"type\":\"biz\",\"tag\":\"itemPay\",\"id\":\"1\",\"fields\":{\"afterPromotionPrice\":\"35.00\",\"quantity\":\"2\"}},"
            + "\"realPay_1\":{\"type\":\"biz\",\"tag\":\"realPay\",\"id\":\"1\",\"fields\":{\"price\":\"70.00\",\"currencySymbol\":\"\uffe5\"}},"
            + "\"submitOrder_1\":{\"type\":\"biz\",\"tag\":\"submitOrder\",\"id\":\"1\",\"status\":\"normal\",\"fields\":{\"submitTitle\":\"提交订单\"}},"
            + "\"tips_1\":{\"type\":\"floattips\",\"tag\":\"floatTips\",\"id\":\"1\",\"fields\":{\"content\":\"今日下单明日送达\"}}},"
            + "\"hierarchy\":{\"root\":\"root_1\",\"structure\":{\"root_1\":[\"orderInfo_1\",\"item_1\",\"realPay_1\",\"submitOrder_1\",\"tips_1\"],"
            + "\"item_1\":[\"itemInfo_1\",\"itemPay_1\"]}}}";

    /**
     * Handle returned by GatewayTesting.start; answer registers replies against it.
     */
    private File gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayTesting.start(RuntimeEnvironment.getApplication());
        org.ini4j.Config.getGlobal().setMultiSection(true);
        // Both activators are started before any page opens, so the build and create calls and the
        // payment have their services in place.
        new NetworkActivator().start(new HashMap<>());
        new AlipayActivator().start(new HashMap<>());
    }

    @After
    public void tearDown() {
        // Clearing both static settings keeps a scripted answer or payment result from one test
        // out of the next.
        AnswerFolder.setFolder(null);
        PayTask.answerWith(null);
    }

    /**
     * Wraps data in a successful gateway envelope, with the api name, version 1.0, a ret list
     * starting with SUCCESS and data as given, so callers pass only the data object.
     */
    private void answer(String api, String data) throws Exception {
        GatewayTesting.answer(gateway, api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}");
    }

    private PurchaseCoreActivity open() {
        // The page is opened as a buy-now of two of item 11, which are the extras it is started
        // with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseCoreActivity.class)
                .putExtra("itemId", "11").putExtra("quantity", "2").putExtra("buyNow", "true");
        // setup runs the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(PurchaseCoreActivity.class, intent).setup().get();
    }

    private static String text(PurchaseCoreActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void buildAnswerShowsTheOrderAndConfirmCreatesItAndPays() throws Exception {
        answer("mtop.trade.buildOrder", MODEL);
        final PurchaseCoreActivity page = open();
        final ListView rows = page.findViewById(R.id.lv_content);
        // The build answer arrives asynchronously, so the test waits until the list adapter has
        // rows before reading any view.
        GatewayTesting.await(() -> rows.getAdapter().getCount() > 0);

        // Only a lower bound is checked, covering at least the order info and the item.
        assertTrue(rows.getAdapter().getCount() >= 2);
        // The total joins the realPay currency symbol and price, so the symbol followed by 70.00
        // is expected.
        assertEquals("\uffe570.00", text(page, R.id.tv_total_price));
        assertEquals("提交订单", text(page, R.id.btn_confirm));
        assertEquals("今日下单明日送达", text(page, R.id.tv_float_tips_content));
        // The progress overlay must be hidden once the build result is shown.
        assertEquals(View.GONE, page.findViewById(R.id.rl_progress).getVisibility());

        // the created order goes to the cashier, which answers unpaid: the page stays
        answer("mtop.trade.createOrder", "{\"signStr\":\"order=1\"}");
        // The create answer carries signStr for payment; with no scripted payment result, the
        // payment is not reported as paid.
        page.findViewById(R.id.btn_confirm).performClick();
        // Waits for the order call to finish, which is when the progress overlay hides again.
        GatewayTesting.await(() -> page.findViewById(R.id.rl_progress).getVisibility() == View.GONE);
        // This condition should stay false; the assertion below confirms that the page is still
        // open once the wait ends.
        GatewayTesting.await(() -> page.isFinishing());
        assertFalse(page.isFinishing());

        // paid (the test's own answer): the page closes
        Map<String, String> paid = new HashMap<>();
        // The scripted result gives resultStatus 9000, which the page is expected to treat as
        // paid.
        paid.put("resultStatus", "9000");
        PayTask.answerWith(paid);
        // A second confirm repeats create and pay; the createOrder answer is still registered, so
        // only the payment result differs.
        page.findViewById(R.id.btn_confirm).performClick();
        GatewayTesting.await(() -> page.isFinishing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedBuildSaysSoAndItsConfirmClosesThePage() throws Exception {
        // no answer: the gateway call fails
        final PurchaseCoreActivity page = open();
        // The failure dialog is added under an empty tag, so the test waits for a fragment with
        // that tag and then looks it up.
        GatewayTesting.await(() -> page.getFragmentManager().findFragmentByTag("") != null);

        DialogFragment dialog = (DialogFragment) page.getFragmentManager().findFragmentByTag("");
        View dialogView = dialog.getView();
        // The dialog's title view comes from the trade uikit's resources, not from the purchase
        // module's R.
        assertEquals("数据加载失败", ((TextView) dialogView.findViewById(com.taobao.android.trade.uikit.R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_progress).getVisibility());
        // Confirming the failure dialog finishes the activity synchronously, so no wait is needed
        // before the check.
        dialogView.findViewById(com.taobao.android.trade.uikit.R.id.tv_confirm).performClick();
        assertTrue(page.isFinishing());
    }
}
