/*
 * A static hook for routing a remote bundle. Its method ignores every argument and never calls the
 * handler.
 */
package com.alibaba.cun.assistant.extension;

import com.taobao.cun.bundle.framework.router.RouteResultHandler;

public class CunRemoteBundleRouterHelper {

    public static void routeRemoteBundle(String bundleName, String route, RouteResultHandler routeResultHandler) {
      // intentionally empty
    }
}
