// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the PHA container SDK: the plain pull-to-refresh frame. */
public class DefaultPullRefreshLayout extends FrameLayout implements IPullRefreshLayout {
    public DefaultPullRefreshLayout(Context context) {
        super(context);
    }
}
