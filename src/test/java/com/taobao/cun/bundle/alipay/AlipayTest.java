package com.taobao.cun.bundle.alipay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Job 3: a payment through the registered AlipayProxy, on the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayTest {

    private final String[] outcome = new String[2];

    @After
    public void tearDown() {
        PayTask.answerWith(null);
    }

    private void pay() throws Exception {
        FoundationTestSupport.start(new AlipayActivator());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BundlePlatform.getService(AlipayProxy.class).alipay(activity, "biz_content=order-1", new AlipayProxy.RequestCallback() {
            @Override
            public void onSuccess(String status, String memo, String result) {
                outcome[0] = "success";
                outcome[1] = status;
            }

            @Override
            public void onFailure(String status, String memo, String result) {
                outcome[0] = "failure";
                outcome[1] = status;
            }
        });
        GatewayTesting.await(() -> outcome[0] != null);
    }

    @Test
    public void aPaymentIsUnpaidUnlessTheCashierSaysOtherwise() throws Exception {
        pay();
        assertEquals("failure", outcome[0]);
        assertEquals("6001", outcome[1]);
    }

    @Test
    public void onlyStatus9000CountsAsPaid() throws Exception {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        PayTask.answerWith(paid);
        pay();
        assertEquals("success", outcome[0]);
        assertEquals("9000", outcome[1]);
    }
}
