/*
 * Adds optional progress and thumb drawables to the base view settings for a SeekBar, and
 * applyView applies them after the base settings.
 */
package com.taobao.cun.bundle.business.ann.synchysis.property;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;

import com.taobao.cun.CunAppContext;

/**
 * 请参考{@link ViewProperty}
 */
public class SeekBarViewProperty extends ViewProperty {

    @Nullable
    private Drawable progressDrawable;

    @Nullable
    private Drawable thumbDrawable;

    public SeekBarViewProperty setProgressDrawable(@Nullable Drawable progressDrawable) {
        this.progressDrawable = progressDrawable;
        return this;
    }

    public SeekBarViewProperty setThumbDrawable(@Nullable Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
        return this;
    }

    @Override
    public void applyView(@NonNull View view) {
        super.applyView(view);
        if (view instanceof SeekBar) {
            SeekBar seekBar = (SeekBar) view;
            // A null drawable leaves the SeekBar's current one in place, so unset fields never
            // clear what the layout defined.
            if (progressDrawable != null) {
                seekBar.setProgressDrawable(progressDrawable);
            }
            if (thumbDrawable != null) {
                seekBar.setThumb(thumbDrawable);
            }
        } else if (CunAppContext.isDebugMode()) {
            throw new IllegalStateException("the parameter view should be a SeekBar and also shouldn't be null");
        }
    }
}
