/*
 * Stand-in for the Weex plug-in loader: plug-ins are found from generated indexes, which this
 * build has none of; the app registers its modules itself.
 */
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public final class WeexPluginContainer {
    private WeexPluginContainer() {
    }

    public static void loadAll(Context context) {
    }
}
