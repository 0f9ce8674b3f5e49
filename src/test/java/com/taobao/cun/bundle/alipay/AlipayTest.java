/*
 * Starts AlipayActivator through FoundationTestSupport, calls the registered AlipayProxy and
 * records what its callbacks report. For a payment, the map given to PayTask.answerWith decides
 * the status, and tearDown clears that map after each test. Card binding first asks the gateway's
 * doSignature API for a signed string, with answers read from a temporary folder. The page's
 * password check goes from a JS bridge call to the pay SDK and returns as JavaScript evaluated on
 * the page. GatewayTesting.await polls until a callback's result appears, because the assertions
 * run right after the calls return.
 */
package com.taobao.cun.bundle.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.alipay.sdk.app.PayTask;
import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserServiceImpl;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterActivator;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import mtopsdk.network.AnswerFolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import java.util.HashMap;
import java.util.Map;

/** Payment, card binding and the page's password check through the registered AlipayProxy and plugins, on the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayTest {

    /**
     * Shared by the callbacks and the assertions: slot 0 holds "success" or "failure" and slot 1
     * the status that callback got. pay() waits for slot 0, so a test must start with it null.
     */
    private final String[] outcome = new String[2];

    @After
    public void tearDown() {
        // Without this, a paid answer map from one test would stay in place for the next, where an
        // unanswered payment is expected to fail with 6001.
        PayTask.answerWith(null);
    }

    /**
     * Starts the activator, builds a running activity and pays a fixed order string. It returns
     * only once either callback has filled outcome.
     */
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
        // Waits for whichever callback runs, since the callers assert on outcome as soon as pay
        // returns.
        GatewayTesting.await(() -> outcome[0] != null);
    }

    @Test
    public void aPaymentIsUnpaidUnlessTheCashierSaysOtherwise() throws Exception {
        pay();
        assertEquals("failure", outcome[0]);
        // No answer map was prepared, so the payment reaches onFailure with status 6001.
        assertEquals("6001", outcome[1]);
    }

    @Test
    public void onlyStatus9000CountsAsPaid() throws Exception {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // The only difference from the previous test is a result map with resultStatus 9000, which
        // reaches onSuccess carrying that status.
        PayTask.answerWith(paid);
        pay();
        assertEquals("success", outcome[0]);
        assertEquals("9000", outcome[1]);
    }

    @Test
    public void bindingACardSignsThroughTheGatewayBeforeThePaySdkAndStopsWithoutASignature() throws Exception {
        // Storage, config center and network start alongside the pay activator because binding
        // sends its signature request through the gateway.
        FoundationTestSupport.start(new StorageActivator(), new ConfigCenterActivator(), new NetworkActivator(), new AlipayActivator());
        File answers = Files.createTempDirectory("answers").toFile();
        // The folder is new and empty, so the first bindCard finds no doSignature answer.
        AnswerFolder.setFolder(answers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] prepared = new boolean[1];
        AlipayProxy.RequestCallback2 callback = new AlipayProxy.RequestCallback2() {
            @Override
            public void prepareOver() {
                prepared[0] = true;
            }

            @Override
            public void onSuccess(String status, String memo, String result) {
                outcome[0] = "success";
            }

            @Override
            public void onFailure(String status, String memo, String result) {
                outcome[0] = "failure";
                outcome[1] = status;
            }
        };
        AlipayProxy alipay = BundlePlatform.getService(AlipayProxy.class);
        alipay.bindCard(activity, callback);
        // Only prepareOver is awaited, yet outcome is asserted right after, so the first bind has
        // already reported failure with 6002 by the time it signals the end of preparation.
        GatewayTesting.await(() -> prepared[0]);
        assertTrue(prepared[0]);
        assertEquals("failure", outcome[0]);
        assertEquals("6002", outcome[1]);
        // Reset so the wait below ends only on the second bind's callback.
        outcome[0] = null;

        // A successful doSignature answer whose data.result is the signed string. With it the bind
        // gets past signing and reaches the pay SDK, which has no answer prepared and fails with
        // 6001, as an unanswered payment does.
        GatewayTesting.answer(answers, "mtop.cuntaomobileserver.OpenapiClientService.doSignature",
                "{\"api\":\"mtop.cuntaomobileserver.OpenapiClientService.doSignature\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"result\":\"biz_type=new_card&sign=s1\"}}");
        alipay.bindCard(activity, callback);
        GatewayTesting.await(() -> outcome[0] != null);
        assertEquals("failure", outcome[0]);
        assertEquals("6001", outcome[1]);
    }

    @Test
    public void thePagesPasswordCheckGoesThroughTheAppsPluginToThePaySdkAndIsNotPassed() throws Exception {
        FoundationTestSupport.start(new AlipayActivator());
        // The no-argument constructor is fetched by reflection and forced accessible; the instance
        // becomes the global BrowserService before lazyInit runs.
        Constructor<BrowserServiceImpl> browser = BrowserServiceImpl.class.getDeclaredConstructor();
        browser.setAccessible(true);
        BundlePlatform.registerGlobalService(BrowserService.class, browser.newInstance());
        AlipayRuntimeContext.lazyInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WVUCWebView page = new WVUCWebView(activity);
        page.loadUrl("https://pay.example/check");
        // the cashier's own bridge name is an alias of the app's plugin, which hands the check to the pay SDK
        WVJsBridge.getInstance().callMethod(page, "hybrid://TBWVPayPasswrdValidateHandler:1/checkPayPasswordAction?"
                + "{\"url\":\"biz_type=paypwd_check\"}");
        // The first child of the WVUCWebView is cast to a platform WebView, whose Robolectric
        // shadow records the JavaScript the bridge call's answer evaluates.
        android.webkit.WebView inner = (android.webkit.WebView) page.getChildAt(0);
        GatewayTesting.await(() -> shadowOf(inner).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(inner).getLastEvaluatedJavascript();
        // The answer is printed if the check fails; a 6001 inside the script means the pay SDK was
        // reached and the check did not pass.
        assertTrue(answer, answer.contains("6001"));
    }

    @Test
    public void aWebPagesPaymentAppLinkOpensThePaymentAppAndOtherPagesLoad() throws Exception {
        FoundationTestSupport.start(new AlipayActivator());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // filter returns true when it handles the URL itself; here it started an activity whose
        // data is the alipays link unchanged.
        assertTrue(BrowserFacade.filter("alipays://platformapi/startapp?appId=1", activity, null));
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // An https shop page is not taken, so filter returns false and the page loads as usual.
        assertTrue(!BrowserFacade.filter("https://shop.example/item.htm?simplepay=0", activity, null));
    }
}
