package com.alibaba.cun.assistant.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.settlement.holder.SettlementSuccessActionsHolder;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.UrlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import woyou.aidlservice.jiuiv5.PrinterDevice;

/** Issue 20.1: with the start's printer bound before the app starts, the point of sale finds it and prints. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PrinterHostTest {

    @Test
    public void thePointOfSaleFindsTheHostsPrinterAndPrintsAReceiptOnIt() throws Exception {
        PrinterDevice printer = Start.bindPrinter();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        Object[] available = new Object[1];
        BundlePlatform.route(app, "pos/isPrinterAvailable", (code, data) -> available[0] = data);
        assertEquals(true, available[0]);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View print = new SettlementSuccessActionsHolder(page).getContent().findViewById(R.id.mini_pos_print_receipt);
        assertEquals(View.VISIBLE, print.getVisibility());

        BundlePlatform.route(app, new UrlBuilder().setHost("pos/printReceipt").addParam("data",
                "{\"orderId\":\"9\",\"items\":[{\"name\":\"可口可乐\",\"price\":300,\"count\":2}],\"paid\":600}").build(), null);
        for (int i = 0; i < 300 && !printer.getPrinted().contains("text|可口可乐"); i++) {
            Thread.sleep(10);
        }
        assertTrue(printer.getPrinted().toString(), printer.getPrinted().contains("text|可口可乐"));
    }
}
