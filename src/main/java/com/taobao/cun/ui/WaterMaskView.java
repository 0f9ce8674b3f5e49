/*
 * Inflates a fixed layout into itself from every constructor and applies a watermark to that
 * layout's cun_water_mask_view child through WatermarkUtils, passing a text color resource and a
 * transparent color resource.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.cun.ui.util.WatermarkUtils;

/**
 * show watermark of view.
 */
public class WaterMaskView extends RelativeLayout {

    public WaterMaskView(Context context) {
        super(context);
        initView(context);
    }

    public WaterMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaterMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WaterMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the lookup below searches
        // the newly inflated children.
        View maskView = inflater.inflate(R.layout.cun_water_mask_view_layout, this, true);

        View rootView = maskView.findViewById(R.id.cun_water_mask_view);
        WatermarkUtils.setWatermarkDrawableRes(rootView
                                               ,R.color.waster_mask_text_color
                                               ,R.color.transparent);
    }
}
