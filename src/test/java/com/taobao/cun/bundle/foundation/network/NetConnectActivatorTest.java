/*
 * Starts the platform and NetConnectActivator, then checks that the registered AccsService's
 * bindUser sets the ACCS client's user id and unBindUser clears it.
 */
package com.taobao.cun.bundle.foundation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taobao.accs.ACCSClient;
import com.taobao.cun.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetConnectActivatorTest {
    @Test
    public void registeredAccsServiceBindsAndUnbindsTheUser() throws Exception {
        // The returned answer folder is ignored; only the platform set-up is needed here.
        GatewayTesting.start(RuntimeEnvironment.getApplication());
        new NetConnectActivator().start(new HashMap<String, Object>());
        AccsService accs = BundlePlatform.getService(AccsService.class);
        accs.bindUser("li");
        assertEquals("li", ACCSClient.getAccsClient().getUserId());
        accs.unBindUser();
        assertNull(ACCSClient.getAccsClient().getUserId());
    }
}
