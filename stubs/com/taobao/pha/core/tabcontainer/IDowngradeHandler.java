// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;

/** Stand-in for the PHA container SDK: opens a page the container can't show the app's other way. */
public interface IDowngradeHandler {
    boolean downgrade(Uri uri, Context context, Boolean notify);
}
