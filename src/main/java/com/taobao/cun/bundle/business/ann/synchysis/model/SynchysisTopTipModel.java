/*
 * Configures a dismissible tip bar: a full-width root with a dark background and a
 * MarqueeTextViewProperty for the tip text, which is white, size 12, with 12/6dp padding. The
 * model also holds the tip string and the drawable for the close button. getRootViewProperty and
 * getTipProperty expose the two properties so they can be applied to the container and to the
 * marquee view separately.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.property.MarqueeTextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;

/**
 * 包含关闭按钮的提示 布局
 */
public class SynchysisTopTipModel implements ISynchysisModel {

    private Drawable closeDrawable;
    private String tip;

    private final ViewProperty rootProperty = new ViewProperty();
    private final MarqueeTextViewProperty tipProperty;

    public SynchysisTopTipModel() {
        this.rootProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                         .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                         .setBackgroundColor(Color.parseColor("#2E333E"));


        this.tipProperty = new MarqueeTextViewProperty();
        this.tipProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setPadding(12, 6, 12, 6);
        this.tipProperty.setTextSize(12)
                        .setTextColor(Color.WHITE);
    }


    public String getTip() {
        return tip;
    }

    public void setTip(@NonNull String tip) {
        this.tip = tip;
    }

    public Drawable getCloseDrawable() {
        return closeDrawable;
    }

    /**
     * Takes a Drawable object and stores it as it is; getCloseDrawable returns that same object.
     */
    public void setCloseDrawableRes(@NonNull Drawable drawable) {
        this.closeDrawable = drawable;
    }

    @NonNull
    public MarqueeTextViewProperty getTipProperty() {
        return tipProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return rootProperty;
    }

    @Override
    @NonNull
    public String getSynchysisTemplateType() {
        return "Synchysis_TopTip";
    }

}
