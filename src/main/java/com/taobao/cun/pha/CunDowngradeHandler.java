package com.taobao.cun.pha;

import android.content.Context;
import android.net.Uri;

import com.taobao.cun.bundle.basic.BundlePlatform;

/**
 * A PHA page that can't be shown as one opens as a plain web page, through the app's router.
 */
public class CunDowngradeHandler implements com.taobao.pha.core.tabcontainer.IDowngradeHandler {

    @Override
    public boolean downgrade(Uri uri, Context context, Boolean notify) {
        if (uri == null || context == null) {
            return false;
        }
        BundlePlatform.router(context, uri.toString());
        return true;
    }
}
