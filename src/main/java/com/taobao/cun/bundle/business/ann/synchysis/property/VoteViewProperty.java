/*
 * Holds the mutable colour settings for a voting view, each field starting from a default and read
 * or replaced through a getter and setter pair. Nothing is validated, so any int given to a setter
 * is stored and returned as is.
 */
package com.taobao.cun.bundle.business.ann.synchysis.property;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public class VoteViewProperty {
    /**
     * Each default is parsed by Color.parseColor when an instance is created, and that call throws
     * IllegalArgumentException for a malformed string, so an edited literal can make construction
     * itself fail.
     */
    @ColorInt
    private int normalStrokeColor = Color.parseColor("#CFE2E2E2");

    @ColorInt
    private int selectedStrokeColor = Color.parseColor("#00BA39");

    /**
     * Uses the Color.WHITE constant rather than a parsed string, so it is fully opaque.
     */
    @ColorInt
    private int backgroundColor = Color.WHITE;

    @ColorInt
    private int selectedVoteImgColor = Color.parseColor("#00BA39");

    /**
     * Has the same default string as the selected text colour, so normal and selected text look
     * alike until one of the two setters is called.
     */
    @ColorInt
    private int normalTxtColor = Color.parseColor("#00BA39");

    @ColorInt
    private int selectedTxtColor = Color.parseColor("#00BA39");

    @ColorInt
    public int getNormalStrokeColor() {
        return normalStrokeColor;
    }

    public void setNormalStrokeColor(@ColorInt int normalStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
    }

    @ColorInt
    public int getSelectedStrokeColor() {
        return selectedStrokeColor;
    }

    public void setSelectedStrokeColor(@ColorInt int selectedStrokeColor) {
        this.selectedStrokeColor = selectedStrokeColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @ColorInt
    public int getSelectedVoteImgColor() {
        return selectedVoteImgColor;
    }

    public void setSelectedVoteImgColor(@ColorInt int selectedVoteImgColor) {
        this.selectedVoteImgColor = selectedVoteImgColor;
    }

    @ColorInt
    public int getNormalTxtColor() {
        return normalTxtColor;
    }

    public void setNormalTxtColor(@ColorInt int normalTxtColor) {
        this.normalTxtColor = normalTxtColor;
    }

    @ColorInt
    public int getSelectedTxtColor() {
        return selectedTxtColor;
    }

    public void setSelectedTxtColor(@ColorInt int selectedTxtColor) {
        this.selectedTxtColor = selectedTxtColor;
    }
}
