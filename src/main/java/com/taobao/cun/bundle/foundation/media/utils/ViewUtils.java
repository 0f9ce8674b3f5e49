/*
 * Sets images and backgrounds on views, picking the call that the running Android version offers.
 * setDrawable chooses between the image path for ImageView and the background path for other
 * views. The setBackgroundDrawable overloads and setBackgroundBitmap all end in a background
 * setter.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

public final class ViewUtils {

    /**
     * setDrawable treats resource IDs at or below this value as absent.
     */
    public static final int INVALID_RES_ID = 0;

    private ViewUtils(){}

    /**
     * 为view设置drawable<br/>
     * 如果view是ImageView，那么设置为其图片，否则设置为其背景<br/>
     *
     * @param view 操作的View
     * @param drawableResID drawable为null时使用的资源ID
     * @param drawable 优先使用的drawable对象
     * @see #getDrawableByResId(Context, int)
     */
    public static void setDrawable(@NonNull View view, @DrawableRes int drawableResID, @Nullable Drawable drawable) {
        //优先设置Drawable的对象，其次是使用系统解析资源的id
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // A non-null drawable wins over the resource ID; if neither is usable, the view is
            // left unchanged.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            } else if (drawableResID > INVALID_RES_ID) {
                imageView.setImageResource(drawableResID);
            }
        } else {
            if (drawable != null) {
                // Non-ImageView views get the drawable or resource as their background instead of
                // an image.
                setBackgroundDrawable(view, drawable);
            } else if (drawableResID > INVALID_RES_ID) {
                setBackgroundDrawable(view, drawableResID);
            }
        }
    }


    public static Drawable getDrawableByResId(@NonNull Context context, @DrawableRes int drawableResID) {

        Drawable drawable;

        final Resources resources = context.getResources();
        // The getDrawable(int, Theme) overload exists from Lollipop, and null applies no theme;
        // older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = resources.getDrawable(drawableResID, null);
        } else {
            drawable = resources.getDrawable(drawableResID);
        }
        return drawable;
    }


    /**
     * 设置view的背景为一个drawable对象<br/>
     *
     * @param view 操作的View
     * @param srcDrawable 请在此处传递一个使用{@link #getDrawableByResId(Context, int)}方法得到的对象
     */
    public static void setBackgroundDrawable(@NonNull View view, @NonNull Drawable srcDrawable) {
        // setBackground exists from Jelly Bean; earlier versions only offer setBackgroundDrawable
        // for the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(srcDrawable);
        } else {
            view.setBackgroundDrawable(srcDrawable);
        }
    }

    /**
     * 动态设置view的背景为一个drawable资源<br/>
     *
     * @param view      操作的View
     * @param resourceID 需要设置的Drawable的ID
     */
    public static void setBackgroundDrawable(@NonNull View view, @DrawableRes int resourceID) {
        view.setBackgroundResource(resourceID);
    }

    /**
     * 设置view的背景为一个bitmap对象<br/>
     * 注意：谨慎使用
     *
     * @param view 操作的View
     * @param bitmap 如果此bitmap对象之后会调用{@link Bitmap#recycle()}，需要确认使用此bitmap对象的View是否都已经被销毁
     */
    public static void setBackgroundBitmap(@NonNull View view, @NonNull Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(null, bitmap);
        // The wrapped bitmap goes through the same version-aware background setter as any other
        // drawable.
        setBackgroundDrawable(view, drawable);
    }

}
