/*
 * Contract for managing system bars in an immersive layout: set the status and navigation bar
 * color directly or from a resource, or set a drawable, which reports whether it took effect. It
 * also registers a listener for window inset changes and gives the padding the content must leave
 * for the bars.
 */
package com.taobao.cun.ui.materialtheme;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.ui.materialtheme.compat.RectCompat;
import com.taobao.cun.ui.materialtheme.widget.ConsumeInsetsFrameLayout;

/**
 * 沉浸式模式：状态栏、导航栏的颜色或图片，以及内容需要让出的边距
 */
public interface IImmerseMode {

    void setOnInsetsChangeListener(boolean compat, @Nullable ConsumeInsetsFrameLayout.OnInsetsChangeListener listener);

    void setStatusColor(@ColorInt int color);

    void setStatusColorRes(@ColorRes int resId);

    boolean setStatusDrawable(@Nullable Drawable drawable);

    boolean setStatusDrawableRes(@DrawableRes int resId);

    void setNavigationColor(@ColorInt int color);

    void setNavigationColorRes(@ColorRes int resId);

    boolean setNavigationDrawable(@Nullable Drawable drawable);

    boolean setNavigationDrawableRes(@DrawableRes int resId);

    /**
     * Padding in pixels that content should leave on each side for bars drawn over it.
     */
    @NonNull
    RectCompat getInsetsPadding();
}
