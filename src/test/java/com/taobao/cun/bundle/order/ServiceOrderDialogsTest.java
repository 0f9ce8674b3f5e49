/*
 * Drives the villager row's payment and pick-up actions and the memo dialog under Robolectric.
 * Gateway answers are JSON files written into the directory that GatewayTesting.start returns.
 * Each test first has a request refused or failed, then writes the success answer and repeats the
 * action, checking the toast and the row's text and enabled state. setUp starts the storage,
 * network and trace activators and the account services, then builds a plain Activity to host the
 * row and dialogs; tearDown stops the TB account service.
 */
package com.taobao.cun.bundle.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.account.AccountCAServiceImpl;
import com.alibaba.fastjson.JSON;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.trace.TraceActivator;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.cun.bundle.order.custom.CTPartnerVillagerHolder;
import com.taobao.cun.bundle.order.ui.ServiceOrderCommentDialog;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.biz.StorageComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

/** The villager payment, pick-up and memo dialogs, each sending its gateway request and showing the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceOrderDialogsTest {

    /**
     * One villager cell as the gateway sends it. Amounts are strings in cents, so totalAmount 1050
     * shows as 10.50; pay and pick-up status 1 are the pending states the tests start from.
     */
    private static final String VILLAGER_CELL = "{\"cellType\":\"cunVillager\",\"cellData\":[{\"type\":\"biz\",\"tag\":\"cunVillager\","
            + "\"fields\":{\"villagerName\":\"张三\",\"villagerSOrderId\":\"77\",\"totalAmount\":\"1050\",\"quantity\":1,"
            + "\"pickUpInfo\":{\"status\":1,\"text\":\"待领件\"},"
            + "\"payInfo\":{\"status\":1,\"text\":\"待收款\",\"hasPayedAmount\":\"0\",\"totalAmount\":\"1050\",\"leftAmount\":\"1050\"}}}]}";

    /**
     * Directory for answer files; an API with no file here gets no answer, which the tests use as
     * a failed request.
     */
    private File answers;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answers = GatewayTesting.start(app);
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        // The trace activator gets its app-spmA value through a mutable HashMap copy of the
        // one-entry map.
        new TraceActivator().start(new HashMap<String, Object>(Collections.singletonMap("app-spmA", "cunpartner")));
        AccountBundleDelegate.init();
        AccountTBServiceImpl.start(null);
        AccountCAServiceImpl.init();
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AccountTBServiceImpl.stop();
    }

    /**
     * Root view of the row built by the latest villagerRow call; the status buttons are looked up
     * in it.
     */
    private View row;

    /**
     * Binds VILLAGER_CELL, with main order 9001 taken from a separate storage component, to a new
     * holder. It fails the test if bindData returns false and stores the built view in row.
     */
    private CTPartnerVillagerHolder villagerRow() {
        OrderCell cell = new OrderCell(JSON.parseObject(VILLAGER_CELL));
        cell.setStorageComponent(new StorageComponent(JSON.parseObject(
                "{\"type\":\"biz\",\"tag\":\"storage\",\"fields\":{\"mainOrderId\":\"9001\"}}")));
        CTPartnerVillagerHolder holder = new CTPartnerVillagerHolder(activity);
        row = holder.makeView(new FrameLayout(activity));
        assertTrue(holder.bindData(cell));
        return holder;
    }

    /**
     * A missing id gives null; a view of another type fails the cast.
     */
    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void paymentDialogChecksTheAmountAndShowsTheGatewaysPayInfo() throws Exception {
        CTPartnerVillagerHolder holder = villagerRow();
        TextView payment = text(row, R.id.serviceorder_payment_status);
        assertEquals("待收款", payment.getText().toString());

        // Opening the dialog fills the input with leftAmount 1050 as 10.50, and the tip shows
        // hasPayedAmount 0 beside the same left amount.
        payment.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.serviceorder_payment_input);
        assertEquals("10.50", input.getText().toString());
        assertEquals("已付 0.00 元，待付 10.50 元", text(dialog.getWindow().getDecorView(), R.id.serviceorder_payment_tip).getText().toString());

        // more than the order's total is refused before any request
        input.setText("20");
        // 20 is 2000 cents, above the 1050 total, so confirm only shows a toast and leaves the
        // dialog open.
        dialog.findViewById(R.id.serviceorder_payment_confirm).performClick();
        assertEquals("输入不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The success answer reports 500 cents paid and 550 left, matching the 5 entered next,
        // with status 3 and its text for the row.
        GatewayTesting.answer(answers, "mtop.taobao.cuntao.serviceorder.villagerPay", "{\"api\":\"mtop.taobao.cuntao.serviceorder.villagerPay\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"payInfo\":{\"status\":3,\"text\":\"已收款\","
                + "\"hasPayedAmount\":\"500\",\"totalAmount\":\"1050\",\"leftAmount\":\"550\"}}}");
        input.setText("5");
        dialog.findViewById(R.id.serviceorder_payment_confirm).performClick();
        // The dialog closes on confirm, before the answer arrives, so the toast and row update are
        // awaited afterwards.
        assertFalse(dialog.isShowing());
        GatewayTesting.await(() -> "收款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收款", payment.getText().toString());
        assertFalse(payment.isEnabled());
    }

    @Test
    public void pickUpAsksFirstAndMarksThePackagePickedOnTheGatewaysAnswer() throws Exception {
        CTPartnerVillagerHolder holder = villagerRow();
        TextView pickUp = text(row, R.id.serviceorder_package_status);
        pickUp.performClick();
        // The pick-up click only asks for confirmation; the request goes out from the positive
        // button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();

        // without an answer the request fails and the row keeps its state
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any toast marks the end of the failed request; the check is that the row keeps its
        // pending text.
        GatewayTesting.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("待领件", pickUp.getText().toString());

        GatewayTesting.answer(answers, "mtop.taobao.cuntao.serviceorder.villagerPickUp", "{\"api\":\"mtop.taobao.cuntao.serviceorder.villagerPickUp\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        // With the answer written, click and confirm are repeated; an empty data object is enough
        // for the row to switch text and disable itself.
        pickUp.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GatewayTesting.await(() -> "已领件".contentEquals(pickUp.getText()));
        assertEquals("已领件", pickUp.getText().toString());
        assertFalse(pickUp.isEnabled());
    }

    @Test
    public void memoDialogSendsTheMemoAndKeepsItWhenTheGatewayFails() throws Exception {
        // commentCache keeps the unsent memo per main order id and is read directly here.
        ServiceOrderController controller = ServiceOrderController.getInstance();
        new ServiceOrderCommentDialog().show(activity, "9001", "旧备注");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.serviceorder_comment_input);
        assertEquals("旧备注", input.getText().toString());
        input.setText("下午来取");
        // The remaining count is 100 minus the text length: the four-character memo leaves 96.
        assertEquals("剩余96字", text(dialog.getWindow().getDecorView(), R.id.serviceorder_comment_remain).getText().toString());

        // No writeMemo answer exists yet, so the upload fails and the memo stays cached under
        // 9001.
        dialog.findViewById(R.id.serviceorder_comment_confirm).performClick();
        GatewayTesting.await(() -> "备注上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("备注上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals("下午来取", controller.commentCache.get("9001"));

        GatewayTesting.answer(answers, "mtop.taobao.cuntao.serviceorder.writeMemo", "{\"api\":\"mtop.taobao.cuntao.serviceorder.writeMemo\","
                + "\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        // Reopening with the cached memo and confirming sends it again; on success the 9001 entry
        // is removed from the cache.
        new ServiceOrderCommentDialog().show(activity, "9001", controller.commentCache.get("9001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.serviceorder_comment_confirm).performClick();
        GatewayTesting.await(() -> "备注上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("备注上传成功", ShadowToast.getTextOfLatestToast());
        assertNull(controller.commentCache.get("9001"));
    }
}
