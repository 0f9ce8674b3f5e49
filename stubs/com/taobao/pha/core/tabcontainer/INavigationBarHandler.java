// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.tabcontainer;

import android.view.Menu;

/** Stand-in for the PHA container SDK: the container's navigation bar items. */
public interface INavigationBarHandler {
    void onCreateOptionsMenu(Menu menu);
}
