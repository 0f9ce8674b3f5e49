// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;

import com.taobao.pha.core.model.PageModel;

/** Stand-in for the PHA container SDK: a page's pull-to-refresh frame. */
public interface IPullRefreshLayout {
    interface IPullRefreshLayoutFactory {
        IPullRefreshLayout createPullRefreshLayout(Context context, PageModel pageModel);
    }
}
