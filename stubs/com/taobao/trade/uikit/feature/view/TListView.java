/*
 * Stand-in for the trade UI kit's list view with features (the kit is not served): a ListView
 * that attaches a pull-to-refresh or smooth-scroll feature.
 */
package com.taobao.trade.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.taobao.trade.uikit.feature.features.PullToRefreshFeature;
import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;

public class TListView extends ListView {

    public TListView(Context context) {
        super(context);
    }

    public TListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFeature(PullToRefreshFeature feature) {
        feature.attach(this);
    }

    public void addFeature(SmoothScrollFeature feature) {
        feature.attach(this);
    }
}
