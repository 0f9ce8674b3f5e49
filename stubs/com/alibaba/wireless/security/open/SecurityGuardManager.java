/*
 * Stand-in for the device security SDK (open edition). The secured key image it reads is part of
 * a signed build and can't be had, so initialising it fails and the app's code runs on without
 * encryption, as it does on a device where the SDK fails.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {
    public static class Initializer {
        public void initialize(Context context) throws SecException {
            throw new SecException("no security image in this build");
        }
    }

    private static final Initializer initializer = new Initializer();

    public static Initializer getInitializer() {
        return initializer;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        throw new SecException("security guard not initialized");
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return null;
    }
}
