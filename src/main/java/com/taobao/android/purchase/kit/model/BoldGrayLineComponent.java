/*
 * Describes a thick separator as three stacked bands: two bands of height 1 in slightly different
 * grays, followed by a lighter gray band 10 dp tall.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import com.taobao.android.purchase.kit.utils.PurchaseUtils;

import java.util.ArrayList;

public class BoldGrayLineComponent extends LineComponent {

    public BoldGrayLineComponent(Context context) {
        super(context);
    }

    @Override
    public void initLineModels(Context context) {
        lineModels =  new ArrayList<LineModel>();
        // Only this band is converted through density, for example 10 dp becomes 30 px at density
        // 3.0; the two thin bands keep the raw value 1.
        int height = PurchaseUtils.dp2px(context, 10);
        lineModels.add(new LineModel(1, Color.rgb(217, 217, 217)));
        lineModels.add(new LineModel(1, Color.rgb(231, 231, 231)));
        lineModels.add(new LineModel(height, Color.rgb(238, 238, 238)));
    }
}
