/*
 * Defines the divider at the end of the list as two line models, in order: a light gray line of
 * height 1, then a paler gray band 10 dp high.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import com.taobao.android.purchase.kit.utils.PurchaseUtils;

import java.util.ArrayList;

/**
 * 列表末尾的灰色分割线
 */
public class BottomGrayLineComponent extends LineComponent {

    public BottomGrayLineComponent(Context context) {
        super(context);
    }

    @Override
    public void initLineModels(Context context) {
        // A new list on each call, so calling initLineModels again replaces the models instead of
        // adding to them.
        lineModels = new ArrayList<LineModel>();
        lineModels.add(new LineModel(1, Color.rgb(217, 217, 217)));
        lineModels.add(new LineModel(PurchaseUtils.dp2px(context, 10), Color.rgb(238, 238, 238)));
    }
}
