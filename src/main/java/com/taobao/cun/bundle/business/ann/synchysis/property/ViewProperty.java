/*
 * Holds the general settings of one view (size, margins, padding, visibility and background) and
 * writes them onto a view in applyView; the subclasses add their own settings and call it first.
 * Setters return this for chaining. Padding and margins are given in dp but stored in pixels,
 * converted through the application from CunAppContext at the time of the call. applyView touches
 * the layout params only when they are MarginLayoutParams and differ, and the visibility only when
 * it differs, while padding and background are written every time.
 */
package com.taobao.cun.bundle.business.ann.synchysis.property;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UIUtil;

/**
 * 配置视图的一般属性，统一设置{@link ViewGroup.LayoutParams}及{@link View}的属性
 */
public class ViewProperty {

    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int visibility = View.VISIBLE;
    /**
     * Null until a background setter is called; applyView passes it to
     * DrawableUtils.setBackgroundDrawable either way.
     */
    private Drawable backgroundDrawable;

    /**
     * Stored in pixels after the setters convert them from dp.
     */
    private int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;

    private int marginLeft = 0, marginTop = 0, marginRight = 0, marginBottom = 0;

    public ViewProperty setWidth(@IntRange(from = -2L) int width) {
        this.width = width;
        return this;
    }

    public ViewProperty setHeight(@IntRange(from = -2L) int height) {
        this.height = height;
        return this;
    }

    public ViewProperty setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    /**
     * 单位 dp
     *
     * @param paddingLeft   小于0表明该边距不需要改变，下同
     */
    public ViewProperty setPadding(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        final Application app = CunAppContext.getApplication();
        if (paddingLeft >= 0) {
            this.paddingLeft = UIUtil.dipToPx(app, paddingLeft);
        }
        if (paddingTop >= 0) {
            this.paddingTop = UIUtil.dipToPx(app, paddingTop);
        }
        if (paddingRight >= 0) {
            this.paddingRight = UIUtil.dipToPx(app, paddingRight);
        }
        if (paddingBottom >= 0) {
            this.paddingBottom = UIUtil.dipToPx(app, paddingBottom);
        }
        return this;
    }

    /**
     * Same rules as setPadding: dp in, pixels stored, and a negative side left as it was; for
     * example, setMargin(-1, 8, -1, -1) changes only the top margin.
     */
    public ViewProperty setMargin(float left, float top, float right, float bottom) {
        final Application app = CunAppContext.getApplication();
        if (left >= 0) {
            this.marginLeft = UIUtil.dipToPx(app, left);
        }
        if (top >= 0) {
            this.marginTop = UIUtil.dipToPx(app, top);
        }
        if (right >= 0) {
            this.marginRight = UIUtil.dipToPx(app, right);
        }
        if (bottom >= 0) {
            this.marginBottom = UIUtil.dipToPx(app, bottom);
        }
        return this;
    }

    public ViewProperty setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundDrawable = new ColorDrawable(backgroundColor);
        return this;
    }

    /**
     * A string that Color.parseColor rejects is logged, and the previous background stays.
     */
    public ViewProperty setBackgroundColor(String colorString) {
        try {
            final int backgroundColor = Color.parseColor(colorString);
            this.backgroundDrawable = new ColorDrawable(backgroundColor);
        } catch (Exception e) {
            Logger.log(e);
        }
        return this;
    }

    public ViewProperty setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }


    /**
     * 将配置信息apply到view视图上
     */
    @CallSuper
    public void applyView(@NonNull View view) {
        // Without MarginLayoutParams, for example before the view has layout params, the width,
        // height and margins are not applied at all.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            // Reassigning only when something differs avoids a setLayoutParams call, which
            // requests a new layout, when nothing changed.
            if (!checkFitLayoutParams(layoutParams)) {
                layoutParams.width = this.width;
                layoutParams.height = this.height;
                layoutParams.leftMargin = this.marginLeft;
                layoutParams.topMargin = this.marginTop;
                layoutParams.rightMargin = this.marginRight;
                layoutParams.bottomMargin = this.marginBottom;

                view.setLayoutParams(layoutParams);
            }
        }

        if (view.getVisibility() != this.visibility) {
            view.setVisibility(this.visibility);
        }

        // Always written, so any padding the view had from its layout is replaced by these values,
        // which default to 0.
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        DrawableUtils.setBackgroundDrawable(view, this.backgroundDrawable);

    }

    private boolean checkFitLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        return layoutParams.width == width && layoutParams.height == height &&
                layoutParams.leftMargin == marginLeft && layoutParams.topMargin == marginTop &&
                layoutParams.rightMargin == marginRight && layoutParams.bottomMargin == marginBottom;
    }

}
