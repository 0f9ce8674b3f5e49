/*
 * Stand-in for the UI kit's smooth-scroll list feature (the kit is not served): it turns on the
 * list's smooth scroll bar.
 */
package com.taobao.uikit.extend.feature.features;

import android.widget.ListView;

public class SmoothScrollFeature {

    /** Called by TListView.addFeature. */
    public void attach(ListView listView) {
        listView.setSmoothScrollbarEnabled(true);
    }
}
