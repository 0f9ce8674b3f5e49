// Stand-in for the vendor UI kit's shared action bar menu of a screen.
package com.taobao.uikit.actionbar;

import android.app.Activity;

public class TBPublicMenu {
    private final Activity activity;

    public TBPublicMenu(Activity activity) {
        this.activity = activity;
    }
}
