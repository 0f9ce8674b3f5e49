package com.taobao.tao.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.tao.recommend.controller.CustomBtnConfig;

/**
 * The extra button of a recommended item (cart or favourite): shows the config's image, or its
 * second-state image once changed.
 */
public class CustomButton extends ImageView {

    private CustomBtnConfig config;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfig(CustomBtnConfig config) {
        this.config = config;
        setImageResource(config.getImgResId());
        setContentDescription(config.getContentDescription());
    }

    public void changeState(boolean toState2) {
        if (config != null) {
            setImageResource(toState2 && config.getImgState2Res() != 0 ? config.getImgState2Res() : config.getImgResId());
        }
    }
}
