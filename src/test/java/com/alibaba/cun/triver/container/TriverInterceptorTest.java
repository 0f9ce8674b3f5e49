/*
 * Checks that TriverInterceptor turns a web link carrying a mini-app id into a route to the
 * mini-app host, keeping the whole link under the "url" data key, and hands every other message
 * back as is. Each test runs with a URL checker set before it and cleared after it.
 */
package com.alibaba.cun.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.net.Uri;
import com.taobao.browser.BrowserFacade;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TriverInterceptorTest {

    @Before
    public void trustOneHost() {
        BrowserFacade.setDisableUrlChecking(false);
        BrowserFacade.setUrlChecker(url -> url.startsWith("https://m.example.com/"));
    }

    @After
    public void reset() {
        // The checker is held in static BrowserFacade state, so clearing it keeps this host rule
        // out of later test classes.
        BrowserFacade.setUrlChecker(null);
    }

    private static RouterMessage message(String url) {
        return new RouterMessage(RuntimeEnvironment.getApplication(), Uri.parse(url));
    }

    @Test
    public void aWebLinkCarryingAMiniAppIdOpensTheMiniApp() {
        String link = "https://m.example.com/shop?_ariver_appid=3000&x=1";
        RouterMessage routed = new TriverInterceptor().intercept(message(link));
        // The routed host may have a path after the host name, so only the part before the first
        // slash is compared.
        assertEquals("cunminiapp", routed.host.split("/")[0]);
        assertEquals(link, routed.data.get("url"));
    }

    @Test
    public void otherLinksPassThrough() {
        TriverInterceptor interceptor = new TriverInterceptor();
        RouterMessage plain = message("https://m.example.com/shop?x=1");
        // assertSame rather than assertEquals, because a pass-through must return the very same
        // message object. Three cases are covered: no app id, a link that is already a mini-app
        // route, and a host the checker refuses.
        assertSame(plain, interceptor.intercept(plain));
        RouterMessage app = message("cunpartner://cunminiapp/main?_ariver_appid=3000");
        assertSame(app, interceptor.intercept(app));
        RouterMessage untrusted = message("https://other.example.org/shop?_ariver_appid=3000");
        assertSame(untrusted, interceptor.intercept(untrusted));
    }
}
