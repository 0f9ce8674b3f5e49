// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.integration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the container once: loads the host's manifest class, named by the application's
 * meta-data {@link #MANIFEST_META}, registers its proxies and keeps its bridge extensions.
 */
public class RVInitializer {

    public static final String MANIFEST_META = "com.alibaba.ariver.manifest";

    private static RVProxy.Printer printer = new RVProxy.EmptyPrinter();
    private static volatile boolean inited;
    private static final List<RVManifest.BridgeExtensionManifest> BRIDGES = new ArrayList<>();

    public static void setPrinter(RVProxy.Printer p) {
        printer = p;
    }

    public static synchronized void init(Context context) {
        if (inited) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData == null ? null : info.metaData.getString(MANIFEST_META);
            RVManifest manifest = (RVManifest) Class.forName(name).newInstance();
            for (RVManifest.IProxyManifest proxy : manifest.getProxies()) {
                proxy.register();
            }
            BRIDGES.addAll(manifest.getBridgeExtensions());
            inited = true;
            printer.print("container ready: " + name);
        } catch (Exception e) {
            RVLogger.e("RVInitializer", "no container manifest", e);
        }
    }

    /** The bridge extensions of the loaded manifest. */
    public static List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        return Collections.unmodifiableList(BRIDGES);
    }
}
