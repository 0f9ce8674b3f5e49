package com.taobao.cun.pha;

import com.taobao.pha.core.IConfigProvider;

/**
 * The app's PHA settings. The manifest comes through the app's own route (cunpartner://cunpha/main),
 * which no web domain list names, so the domain check is off.
 */
public class CunConfigProvider implements IConfigProvider {

    @Override
    public int initCheckTimeout() {
        return 3000;
    }

    @Override
    public boolean enableDomainSecurity() {
        return false;
    }
}
