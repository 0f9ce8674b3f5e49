/*
 * Clips a TUrlImageView to an oval through its view outline.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * A network image cut to a circle (an avatar).
 */
public class CircleImageView extends TUrlImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre crop fills the whole oval, trimming the image instead of leaving empty bands.
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Read from the view each time the outline is built, so a view that is not square
                // gives an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this, the outline only shapes the shadow and the pixels stay square.
        setClipToOutline(true);
    }
}
