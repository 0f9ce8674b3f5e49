/*
 * Forwards routes to ConfigManager's ignore list, making one addIgnoreUri call for each route.
 */
package com.taobao.cun.bundle.foundation.outsideroute;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Registered by OutsideRouteActivator: adds routes that the outside-route landing page skips.
 */
final class OutsideRouteServiceImpl implements OutsideRouteService {

    @Override
    public void addIgnoreRoutes(List<String> routes) {
        // A null list adds nothing, while each entry of a list, null or not, is handed to
        // addIgnoreRoute as it is.
        if (routes != null) {
            for (String route : routes) {
                addIgnoreRoute(route);
            }
        }
    }

    @Override
    public void addIgnoreRoute(@NonNull String route) {
        ConfigManager.getInstance().addIgnoreUri(route);
    }
}
