/*
 * Opens the search/base route and checks that its tabs follow the search_main module permissions.
 * With no permission reply the page shows a toast and finishes. After a reply allowing two items
 * and a permission refresh, the page shows exactly two tabs.
 */
package com.alibaba.cun.assistant.module.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.taobao.browser.H5App;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mtopsdk.network.AnswerFolder;

/** search/base: the search kinds shown are those the gateway's permissions allow; with none the page closes. */
@RunWith(RobolectricTestRunner.class)
public class CunPartnerSearchActivityTest {
    /**
     * Gateway API for the user's module permissions.
     */
    private static final String PERMISSIONS = "mtop.cun.wireless.cunpartner.app.applications.permissions.get";

    @Test
    public void searchKindsFollowThePermissionsAndNoneClosesThePage() throws Exception {
        File answers = Files.createTempDirectory("answers").toFile();
        AnswerFolder.setFolder(answers);
        Application app = H5App.start();

        // No permission reply is recorded yet, so the page has no search kind: it toasts and
        // finishes at once.
        CunPartnerSearchActivity none = open(app);
        assertEquals("亲，你当前没有搜索权限", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // search_main permits two items, and each permitted item becomes one tab.
        GatewayTesting.answer(answers, PERMISSIONS, "{\"api\":\"" + PERMISSIONS + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"modules\":[{\"name\":\"search_main\",\"moduleItems\":[{\"name\":\"youpinsearch\"},{\"name\":\"ordersearch\"}]}]}}");
        // The refresh completes asynchronously, so the test polls until ordersearch is permitted
        // before opening the page again.
        ModulePermissionManager.getInstance().updateModulePermissionToLocal();
        GatewayTesting.await(() -> ModulePermissionManager.getInstance().checkModulePermission("search_main", "ordersearch"));
        CunPartnerSearchActivity search = open(app);
        TabLayout tabs = search.findViewById(R.id.cunpartner_search_tab_layout);
        // Two permitted items give exactly two tabs, in the order asserted below.
        assertEquals(2, tabs.getTabCount());
        assertEquals("天猫优品", tabs.getTabAt(0).getText().toString());
        assertEquals("服务单", tabs.getTabAt(1).getText().toString());
    }

    private static CunPartnerSearchActivity open(Application app) {
        // The route starts the activity through the platform; its intent is taken from the shadow
        // and built with setup.
        BundlePlatform.route(app, "cunpartner://search/base", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CunPartnerSearchActivity activity = Robolectric.buildActivity(CunPartnerSearchActivity.class, intent).setup().get();
        // Runs posted main-looper work, such as the toast and finish, before the caller makes its
        // assertions.
        H5App.idle();
        return activity;
    }
}
