/*
 * Describes a separator for the synchysis layout: a ViewProperty for its root, 0.6dp tall in
 * pixels with a transparent background, plus a separate line color that defaults to light gray.
 * The setters either forward to that ViewProperty or replace the color, and getRootViewProperty
 * hands the configured ViewProperty to whatever applies it to a view.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UIUtil;

/**
 * 实现分隔器的一些属性描述
 */
public class SynchysisSeparatorModel implements ISynchysisModel {

    /**
     * Kept apart from the root background, which the constructor makes transparent.
     */
    @ColorInt
    private int separatorColor = Color.parseColor("#E7E7E7");

    private final ViewProperty viewProperty = new ViewProperty();

    public SynchysisSeparatorModel() {
        // Reads the application from CunAppContext at construction time to turn 0.6dp into pixels.
        viewProperty.setHeight(UIUtil.dipToPx(CunAppContext.getApplication(), 0.6f))
                    .setBackgroundColor(Color.TRANSPARENT);
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public void setSeparatorColor(@ColorInt int separatorColor) {
        this.separatorColor = separatorColor;
    }

    /**
     * A string that Color.parseColor rejects is logged, and the previous color is kept.
     */
    public void setSeparatorColor(String colorString) {
        try {
            this.separatorColor = Color.parseColor(colorString);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Takes pixels as they are; use setHeightDp for a dp value.
     */
    public void setHeight(int height) {
        viewProperty.setHeight(height);
    }

    public void setHeightDp(float height) {
        viewProperty.setHeight(UIUtil.dipToPx(CunAppContext.getApplication(), height));
    }

    public void setBackgroundColor(@ColorInt int colorInt) {
        viewProperty.setBackgroundColor(colorInt);
    }

    /**
     * Values are in dp, and a negative value leaves that side's margin unchanged.
     */
    public void setMargin(float left, float top, float right, float bottom) {
        viewProperty.setMargin(left, top, right, bottom);
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return viewProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return "Synchysis_Separator";
    }
}
