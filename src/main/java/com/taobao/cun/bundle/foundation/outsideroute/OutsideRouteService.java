/*
 * Global service for adding routes to ignore, one at a time or as a list, plus a destination-URL
 * key constant.
 */
package com.taobao.cun.bundle.foundation.outsideroute;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.util.List;

@Keep
public interface OutsideRouteService {

    String KEY_DEST_URL = "outsideDestUrl";

    void addIgnoreRoutes(List<String> routes);

    void addIgnoreRoute(@NonNull String route);

}
