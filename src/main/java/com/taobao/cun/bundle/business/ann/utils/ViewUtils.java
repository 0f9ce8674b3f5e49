/*
 * Applies a drawable to a view, either as the image of an ImageView or as the background of any
 * other view. A Drawable object wins over a resource id, and the background setter is chosen by
 * API level.
 */
package com.taobao.cun.bundle.business.ann.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

public final class ViewUtils {

    private ViewUtils() {}

    /**
     * Resource id zero means no resource; setDrawable applies an id only when it is greater than
     * this.
     */
    public final static int INVALID_RES_ID = 0;

    /**
     * When drawable is null and the id is zero or negative, nothing changes, so an old image or
     * background stays in place.
     */
    public static void setDrawable(@NonNull View view, @DrawableRes int drawableResId,
                                   @Nullable Drawable drawable) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView)view;
            if (null != drawable) {
                imageView.setImageDrawable(drawable);
            } else if (drawableResId > INVALID_RES_ID) {
                imageView.setImageResource(drawableResId);
            }
        } else {
            if (null != drawable) {
                setBackgroundDrawable(view, drawable);
            } else if (drawableResId > INVALID_RES_ID) {
                setBackgroundDrawable(view, drawableResId);
            }
        }
    }

    @SuppressWarnings({"deprecation", "all"})
    public static void setBackgroundDrawable(@NonNull View view, @Nullable Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @SuppressWarnings({"deprecation", "all"})
    public static void setBackgroundDrawable(@NonNull View view, @DrawableRes int drawableResId) {
        view.setBackgroundResource(drawableResId);
    }
}
