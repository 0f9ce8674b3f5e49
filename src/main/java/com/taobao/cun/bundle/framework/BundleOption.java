/*
 * Mutable settings handed to BundleContext, which passes them to RouterBus; both flags default to
 * false.
 */
package com.taobao.cun.bundle.framework;

import android.app.Application;

public class BundleOption {
    public Application application;
    public String defaultRouteScheme;
    public String host;
    public String[] supportScheme;
    public boolean debugMode = false;
    public boolean schemeStrongVerify = false;//strict scheme verification

}
