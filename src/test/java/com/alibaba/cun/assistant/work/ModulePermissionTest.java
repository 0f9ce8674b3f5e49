/*
 * Checks that the work bundle's module permissions are fetched from a gateway answer file and
 * still hold after a later update fails. Each update hands the manager a callback that records one
 * boolean, then waits until that callback has run. The test deletes the answer file between two
 * updates to force the second one to fail.
 */
package com.alibaba.cun.assistant.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.alibaba.cun.assistant.work.permission.ModulePermissionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The work bundle's module permissions come from the gateway and are kept locally. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModulePermissionTest {

    private static final String API = "mtop.cun.wireless.cunpartner.app.applications.permissions.get";

    private File answers;

    @Before
    public void setUp() throws Exception {
        // GatewayTesting.start returns the folder that answer files are written to. The activators
        // start after it, with storage and network before the work bundle.
        answers = GatewayTesting.start(RuntimeEnvironment.getApplication());
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        new WorkBaseActivator().start(new HashMap<String, Object>());
    }

    private List<Boolean> update() throws Exception {
        final List<Boolean> failed = new ArrayList<>();
        // The callback's boolean is collected as it is: false is expected after a served answer,
        // and true once the file is gone.
        ModulePermissionManager.getInstance().updateModulePermssionToLocal(failed::add);
        GatewayTesting.await(() -> !failed.isEmpty());
        return failed;
    }

    @Test
    public void permissionsFromTheGatewayAreKeptAndSurviveAFailedUpdate() throws Exception {
        // The service looked up by its interface must be the same singleton that the test drives
        // directly.
        assertTrue(BundlePlatform.getService(ModulePermissionService.class) == ModulePermissionManager.getInstance());
        GatewayTesting.answer(answers, API, "{\"api\":\"" + API + "\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"modules\":[{\"name\":\"gis_home\",\"moduleItems\":[{\"name\":\"message\"}]}]}}");
        // The answer holds one module with one item, so message is allowed under gis_home, while
        // an unlisted item or an unlisted module is refused.
        assertEquals("[false]", update().toString());
        assertTrue(ModulePermissionManager.getInstance().checkModulePermission("gis_home", "message"));
        assertFalse(ModulePermissionManager.getInstance().checkModulePermission("gis_home", "search"));
        assertFalse(ModulePermissionManager.getInstance().checkModulePermission("other", "message"));

        // With the file gone the update reports true, yet the earlier permission is still granted,
        // so the locally stored copy is kept.
        new File(answers, API + ".json").delete();
        assertEquals("[true]", update().toString());
        assertTrue(ModulePermissionManager.getInstance().checkModulePermission("gis_home", "message"));
    }
}
