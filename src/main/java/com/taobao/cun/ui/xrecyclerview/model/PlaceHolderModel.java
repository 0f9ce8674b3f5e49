/*
 * Holds the image and tip text of a list's empty-data row; each can be set directly or from a
 * resource id resolved against the application context.
 */
package com.taobao.cun.ui.xrecyclerview.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.taobao.cun.CunAppContext;

/**
 * 列表没有数据时的占位行：一张图和一句提示
 */
public class PlaceHolderModel {

    private Drawable img;
    private CharSequence tip;

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }

    /**
     * The drawable is loaded once, at call time, through the application context rather than a
     * screen's.
     */
    public void setImg(@DrawableRes int resId) {
        this.img = ContextCompat.getDrawable(CunAppContext.getApplication(), resId);
    }

    public CharSequence getTip() {
        return tip;
    }

    public void setTip(CharSequence tip) {
        this.tip = tip;
    }

    public void setTip(@StringRes int resId) {
        this.tip = CunAppContext.getApplication().getText(resId);
    }
}
