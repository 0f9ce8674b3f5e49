/*
 * Describes the tip line at the bottom of a list: a preset tip string plus one horizontally
 * centered TextViewProperty that also acts as the root view property.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.SynchysisType;
import com.taobao.cun.bundle.business.ann.synchysis.property.TextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;

/**
 * 文件描述：列表底部提示
 */
public class SynchysisBottomTipModel implements ISynchysisModel {

    /**
     * Holds a default text until setTip replaces it, so getTip returns text even if setTip is
     * never called.
     */
    private String tip = "还木有人评论哦，我来抢沙发。";

    /**
     * Shared by getTipProperty and getRootViewProperty; changing one changes the other.
     */
    private final TextViewProperty tipProperty = new TextViewProperty();

    public SynchysisBottomTipModel() {
        tipProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipProperty.setBackgroundColor(Color.WHITE);

        tipProperty.setTextSize(16).setTextColor("#999999")
                .setTextGravity(Gravity.CENTER_HORIZONTAL);
        tipProperty.setPadding(12, 6, 12, 6);
    }

    public String getTip() {
        return tip;
    }

    /**
     * The non-null annotation keeps the tip text non-null, matching the preset default.
     */
    public void setTip(@NonNull String tip) {
        this.tip = tip;
    }

    @NonNull
    public TextViewProperty getTipProperty() {
        return tipProperty;
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return tipProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.BOTTOM_TIP;
    }
}
