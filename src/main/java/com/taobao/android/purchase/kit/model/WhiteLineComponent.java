/*
 * Defines the divider between two adjacent items as a single white line model of height 1.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

/**
 * 相邻两个商品之间的白色分割线
 */
public class WhiteLineComponent extends LineComponent {

    public WhiteLineComponent(Context context) {
        super(context);
    }

    @Override
    public void initLineModels(Context context) {
        // A new list on each call, so calling this again replaces the models instead of appending
        // another line.
        lineModels = new ArrayList<LineModel>();
        lineModels.add(new LineModel(1, Color.WHITE));
    }
}
