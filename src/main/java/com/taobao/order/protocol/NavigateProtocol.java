/*
 * Host hook for opening pages: two overloads open a URL and two open a native screen, one of each
 * also taking a Bundle.
 */
package com.taobao.order.protocol;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens pages for the order SDK.
 */
public interface NavigateProtocol {
    void openUrl(Context context, String url);

    void openUrl(Context context, String url, Bundle bundle);

    void openNativePage(Context context, String url);

    void openNativePage(Context context, String tag, Bundle bundle);
}
