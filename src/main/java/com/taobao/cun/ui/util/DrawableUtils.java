/*
 * Builds and sets view backgrounds: a pressed/normal selector wrapped in a ripple, made from
 * colors or drawables, and an InverseColorDrawable wrapper applied to an image view's picture or
 * else to a view's background.
 */
package com.taobao.cun.ui.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.cun.ui.drawable.InverseColorDrawable;

/**
 * Drawable 工具
 */
public class DrawableUtils {

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** 颜色版：0 的常态色即透明 */
    public static Drawable getSelectorDrawable(int normalColor, int pressedColor, int rippleColor) {
        return getSelectorDrawable(new ColorDrawable(normalColor), new ColorDrawable(pressedColor), rippleColor);
    }

    /** 常态与按下态的选择器，外面包一层水波纹 */
    public static Drawable getSelectorDrawable(Drawable normal, Drawable pressed, int rippleColor) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable picks the first matching entry, and the empty state set matches any
        // state, so the pressed entry has to be added first.
        selector.addState(new int[] {android.R.attr.state_pressed}, pressed);
        selector.addState(new int[] {}, normal);
        // With a null mask, the ripple is clipped to the selector's content.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), selector, null);
    }

    /** 把 ImageView 的图片（或 View 的背景）换成指定颜色的反色图 */
    public static void setInverseColorDrawable4View(View view, int color) {
        // An image view with a drawable takes precedence. A view with neither an image nor a
        // background is left unchanged.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(new InverseColorDrawable(imageView.getDrawable(), color));
        } else if (view != null && view.getBackground() != null) {
            view.setBackground(new InverseColorDrawable(view.getBackground(), color));
        }
    }
}
