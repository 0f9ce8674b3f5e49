/*
 * Checks that DebugService rewrites URLs and mtop API names and versions from rules kept in the
 * debug key-value storage, but only when the app runs in debug mode. Each test starts storage
 * before the debug activator, saves the rules after that start, and then fetches the service. The
 * replace calls must therefore see rules saved after the activator started. Input that matches no
 * rule is returned unchanged.
 */
package com.taobao.cun.bundle.foundation.debug;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.FoundationTestSupport;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceMtopApiInOutBean;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugActivatorTest {

    /**
     * Both rules go to the storage named debug. replace_url maps a URL prefix to a replacement
     * prefix, and replace_mtop_api maps name@version to a new name@version.
     */
    private static void saveRules() {
        BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption("debug"))
                .saveString("replace_url", "{\"https://market.example/\":\"http://localhost:8080/\"}");
        BundlePlatform.getService(StorageService.class).createSpStorage(new StorageOption("debug"))
                .saveString("replace_mtop_api", "{\"mtop.a.get@1.0\":\"mtop.a.mock@2.0\"}");
    }

    @Test
    public void replacementsApplyInDebugMode() throws Exception {
        // Debug running mode; storage starts first because the rules are kept there.
        FoundationTestSupport.start("debug", new StorageActivator(), new DebugActivator());
        saveRules();
        DebugService debug = BundlePlatform.getService(DebugService.class);

        ReplaceUrlInOutBean url = new ReplaceUrlInOutBean("https://market.example/page.html?x=1");
        debug.replaceUrl(url);
        // The matching prefix is swapped for the rule's target, and the path and query after it
        // are kept.
        assertEquals("http://localhost:8080/page.html?x=1", url.getNewUrlOut());
        // No rule matches this host, so the output equals the input.
        ReplaceUrlInOutBean other = new ReplaceUrlInOutBean("https://other.example/");
        debug.replaceUrl(other);
        assertEquals("https://other.example/", other.getNewUrlOut());

        ReplaceMtopApiInOutBean api = new ReplaceMtopApiInOutBean("mtop.a.get", "1.0");
        debug.replaceMtopApi(api);
        assertEquals("mtop.a.mock", api.getNewApiNameOut());
        assertEquals("2.0", api.getNewApiVersionOut());
        ReplaceMtopApiInOutBean otherVersion = new ReplaceMtopApiInOutBean("mtop.a.get", "2.0");
        debug.replaceMtopApi(otherVersion);
        assertEquals("mtop.a.get", otherVersion.getNewApiNameOut());
    }

    @Test
    public void nothingChangesOutsideDebugMode() throws Exception {
        // Release mode with the same saved rules, so every output value must equal its input.
        FoundationTestSupport.start("release", new StorageActivator(), new DebugActivator());
        saveRules();
        DebugService debug = BundlePlatform.getService(DebugService.class);

        ReplaceUrlInOutBean url = new ReplaceUrlInOutBean("https://market.example/page.html");
        debug.replaceUrl(url);
        assertEquals("https://market.example/page.html", url.getNewUrlOut());
        ReplaceMtopApiInOutBean api = new ReplaceMtopApiInOutBean("mtop.a.get", "1.0");
        debug.replaceMtopApi(api);
        assertEquals("mtop.a.get", api.getNewApiNameOut());
        assertEquals("1.0", api.getNewApiVersionOut());
    }
}
