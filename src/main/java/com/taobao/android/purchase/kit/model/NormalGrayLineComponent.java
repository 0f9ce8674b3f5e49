/*
 * Describes the ordinary separator between components as one band of height 1 in light gray, inset
 * on both sides by the Purchase_Padding_3 dimension.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import com.taobao.android.purchase.kit.R;

import java.util.ArrayList;

/**
 * 普通的组件间分割线
 * <p/>
 */
public class NormalGrayLineComponent extends LineComponent {

    public NormalGrayLineComponent(Context context) {
        super(context);
    }

    @Override
    public void initLineModels(Context context) {
         lineModels = new ArrayList<LineModel>();
         // getDimensionPixelSize turns the dimension resource into whole pixels, and both sides
         // read the same resource.
         int marginLeft = context.getResources().getDimensionPixelSize(R.dimen.Purchase_Padding_3);
         int marginRight = context.getResources().getDimensionPixelSize(R.dimen.Purchase_Padding_3);
         lineModels.add(new LineModel(1, marginLeft, marginRight, Color.rgb(221, 221, 221)));
    }
}
