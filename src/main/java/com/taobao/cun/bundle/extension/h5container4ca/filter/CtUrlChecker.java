package com.taobao.cun.bundle.extension.h5container4ca.filter;

import android.net.Uri;

import com.taobao.browser.BrowserFacade;
import com.taobao.cun.CunAppContext;

/**
 * Trusts the app's own H5 host (the one CunAppContext.getAwpUrl names for the current
 * environment) and its subdomains.
 */
public class CtUrlChecker implements BrowserFacade.UrlChecker {
    @Override
    public boolean isTrustedUrl(String url) {
        String host = Uri.parse(url).getHost();
        String own = Uri.parse(CunAppContext.getAwpUrl("/")).getHost();
        if (host == null || own == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals(own) || host.endsWith("." + own);
    }
}
