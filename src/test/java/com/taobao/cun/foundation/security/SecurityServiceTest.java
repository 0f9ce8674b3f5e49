/*
 * Boots CunAppContext and BundlePlatform on a single-thread executor and starts the security
 * module activator. Only after that does it fetch SecurityService from the platform. Writing null
 * under a key makes getString return an empty string rather than null. AES128Decrypt with the same
 * key string restores what AES128Encrypt sealed.
 */
package com.taobao.cun.foundation.security;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.security.SecurityService;
import com.taobao.cun.bundle.framework.BundleOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.Executors;

/** The security service its activator registers keeps values and deletes on null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityServiceTest {

    @Test
    public void storedValuesComeBackAndNullDeletes() {
        Application app = RuntimeEnvironment.getApplication();
        CunAppContext.init(app, new CunAppConfiguration());
        BundlePlatform.init(app, Executors.newSingleThreadExecutor(), null, new BundleOption(), null);
        new SecurityModuleActivator().start(new HashMap<String, Object>());
        SecurityService security = BundlePlatform.getService(SecurityService.class);

        security.putString("security_lock_pin_42", "1235");
        assertEquals("1235", security.getString("security_lock_pin_42"));
        security.putString("security_lock_pin_42", null);
        assertEquals("", security.getString("security_lock_pin_42"));

        // This is a round trip only. It checks that decrypting with key "k" gives back the
        // plaintext, not what the sealed string looks like.
        String sealed = security.AES128Encrypt("k", "secret");
        assertEquals("secret", security.AES128Decrypt("k", sealed));
    }
}
