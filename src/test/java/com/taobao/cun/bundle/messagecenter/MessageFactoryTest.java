/*
 * Checks the CUNBase postMessage bridge call. A page posts a named message: a VillagerSelected
 * post becomes a VillagerMessage delivered to receivers registered with BundlePlatform, while an
 * unknown name is answered back to the page with a failure. The page is a WVUCWebView whose first
 * child is the Android WebView. The last JavaScript that view evaluated is read back through
 * Robolectric's shadow to see the bridge's answer.
 */
package com.taobao.cun.bundle.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.taobao.browser.H5App;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.profile.VillagerMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Messagecenter: a page's posted villager choice becomes the app's VillagerMessage; other names are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageFactoryTest {

    @Test
    public void aPagesVillagerChoiceReachesTheAppAsAMessage() throws Exception {
        H5App.start();
        final List<VillagerMessage> received = new ArrayList<>();
        BundlePlatform.registerMessageReceiver(VillagerMessage.class, new MessageReceiver<VillagerMessage>() {
            @Override
            public void onMessage(VillagerMessage message) {
                received.add(message);
            }
        });
        WVUCWebView page = new WVUCWebView(Robolectric.buildActivity(Activity.class).setup().get());
        page.loadUrl(CunAppContext.getAwpUrl("/app/cunmin/www/villagerManager/list/list.html"));
        android.webkit.WebView inner = (android.webkit.WebView) page.getChildAt(0);

        // The call id 1 in the URL comes back in the failure callback, so "onFailure(1" ties the
        // answer to this call. The second assert shows the name is refused as unknown, not for
        // lack of permission.
        WVJsBridge.getInstance().callMethod(page, "hybrid://CUNBase:1/postMessage?{\"messageName\":\"Unknown\"}");
        GatewayTesting.await(() -> shadowOf(inner).getLastEvaluatedJavascript() != null);
        assertTrue(shadowOf(inner).getLastEvaluatedJavascript().contains("onFailure(1"));
        assertTrue(!shadowOf(inner).getLastEvaluatedJavascript().contains("HY_NO_PERMISSION"));

        // Call id 2 posts the selection. The ctVillagerName and ctVillagerMobile fields map onto
        // the message's getters, and message_flag "1" makes isFlag(1) true. The await ends once
        // the receiver has been handed the message.
        WVJsBridge.getInstance().callMethod(page, "hybrid://CUNBase:2/postMessage?{\"messageName\":\"VillagerSelected\","
                + "\"ctVillagerName\":\"Li\",\"ctVillagerMobile\":\"13800000000\",\"message_flag\":\"1\"}");
        GatewayTesting.await(() -> !received.isEmpty());
        assertEquals(1, received.size());
        assertEquals("Li", received.get(0).getCtVillagerName());
        assertEquals("13800000000", received.get(0).getCtVillagerMobile());
        assertTrue(received.get(0).isFlag(1));
    }
}
