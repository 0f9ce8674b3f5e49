/*
 * Immutable choice of placeholder and error images for photo loading. Each slot holds either a
 * drawable resource id or a Drawable, and a Bitmap is wrapped into a Drawable. The Builder
 * collects the choices and build copies them into final fields. Within the Builder, setting one
 * form of a slot clears the other, so the last valid setter wins.
 */
package com.taobao.cun.bundle.foundation.media.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public final class LoadPhotoAddition {
    /**
     * 0 means no resource id; the id getters return it when a Drawable or nothing was chosen.
     */
    private static final int INVALID_RESID = 0;

    public static class Builder {
        private int placeholderDrawableResId;
        private Drawable placeholderDrawable;
        private int errorDrawableResId;
        private Drawable errorDrawable;

        public Builder() {
            placeholderDrawableResId = INVALID_RESID;
            placeholderDrawable = null;
            errorDrawableResId = INVALID_RESID;
            errorDrawable = null;
        }

        public Builder setPlaceholderDrawableResId(@DrawableRes int placeholderDrawableResId) {
            // Only positive ids are accepted. A zero or negative id is logged and ignored and
            // leaves the earlier choice in place. For example, setPlaceholderDrawable(d) followed
            // by setPlaceholderDrawableResId(0) still keeps d.
            if (placeholderDrawableResId > 0) {
                this.placeholderDrawableResId = placeholderDrawableResId;
                this.placeholderDrawable = null;
            }
            else {
                Log.d("Media", "the placeholder drawable res id is invalid!");
            }
            return this;
        }

        public Builder setPlaceholderDrawable(@NonNull Drawable drawable) {
            placeholderDrawable = drawable;
            // Clearing the id keeps only the drawable set for this slot.
            placeholderDrawableResId = INVALID_RESID;
            return this;
        }

        public Builder setPlaceholderBitmap(@NonNull Bitmap bitmap) {
            // 判定 bmp 是否用来做 Drawable
            if (bitmap.isRecycled()) {
                Log.d("Media", "the placeholder bitmap is invalid and it has been recycled!");
            } else {
                // A recycled bitmap is logged and skipped, leaving the prior choice untouched.
                // Otherwise it is wrapped and routed through setPlaceholderDrawable, which also
                // clears the resource id.
                setPlaceholderDrawable(new BitmapDrawable(null, bitmap));
            }
            return this;
        }

        public Builder setErrorDrawableResId(@DrawableRes int errorDrawableResId) {
            // Same rule as the placeholder id: non-positive values are logged and ignored.
            if (errorDrawableResId > 0) {
                this.errorDrawableResId = errorDrawableResId;
                this.errorDrawable = null;
            }
            else {
                Log.d("Media", "the error drawable res id is invalid!");
            }

            return this;
        }

        public Builder setErrorDrawable(@NonNull Drawable drawable) {
            errorDrawable = drawable;
            errorDrawableResId = INVALID_RESID;
            return this;
        }

        public Builder setErrorBitmap(@NonNull Bitmap bitmap) {
            // 判定 bmp 是否用来做 Drawable
            if (bitmap.isRecycled()) {
                Log.d("Media", "the error bitmap is invalid and it has been recycled!");
            } else {
                // Same as setPlaceholderBitmap, but for the error slot; it also clears
                // errorDrawableResId.
                setErrorDrawable(new BitmapDrawable(null, bitmap));
            }
            return this;
        }

        public LoadPhotoAddition build() {
            return new LoadPhotoAddition(this);
        }
    }

    /**
     * Unlike the Builder, this stores the ids without the positive check, so 0 or a negative id is
     * kept as given, and both drawables stay null.
     */
    @Deprecated
    public LoadPhotoAddition(
            @DrawableRes int placeholderDrawableResId,
            @DrawableRes int errorDrawableResId) {

        this.placeholderDrawableResId = placeholderDrawableResId;
        this.placeholderDrawable = null;

        this.errorDrawableResId = errorDrawableResId;
        this.errorDrawable = null;
    }

    /**
     * Copies the builder's current state, so later setter calls on the same builder do not change
     * this instance, though Drawable objects are shared by reference.
     */
    private LoadPhotoAddition(Builder builder) {
        placeholderDrawableResId = builder.placeholderDrawableResId;
        placeholderDrawable = builder.placeholderDrawable;
        errorDrawableResId = builder.errorDrawableResId;
        errorDrawable = builder.errorDrawable;
    }

    @DrawableRes
    public int getPlaceholderDrawableResId() {
        return placeholderDrawableResId;
    }

    @Nullable
    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    @DrawableRes
    public int getErrorDrawableResId() {
        return errorDrawableResId;
    }

    @Nullable
    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    private final int placeholderDrawableResId;
    @Nullable
    private final Drawable placeholderDrawable;
    private final int errorDrawableResId;
    @Nullable
    private final Drawable errorDrawable;
}
