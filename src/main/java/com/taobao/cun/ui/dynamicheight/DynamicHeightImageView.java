/*
 * Provides an ImageView whose height can follow its measured width through a height-to-width ratio
 * taken from XML or set at runtime. A ratio of zero leaves measuring to ImageView. A positive
 * ratio applies only when the parent does not impose an exact height.
 */
package com.taobao.cun.ui.dynamicheight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.cun.ui.R;
import com.taobao.cun.util.Logger;

public class DynamicHeightImageView extends ImageView {

    private static final String TAG = DynamicHeightImageView.class.getSimpleName();
    /**
     * Kept at zero or above. Zero means "no ratio" and disables the custom sizing in onMeasure.
     */
    private float mHeightWidthRatio = 0f;

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DynamicHeightImageView(Context context) {
        this(context,null);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.cun_uikit_DynamicHeightView);
        mHeightWidthRatio = a.getFloat(R.styleable.cun_uikit_DynamicHeightView_cun_uikit_heightWidthRatio, 0);
        // Negative values from XML are clamped to zero, which turns the ratio off.
        mHeightWidthRatio = Math.max(mHeightWidthRatio, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (Float.compare(mHeightWidthRatio,0) == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // An exact height from the parent always wins over the ratio.
            if (specMode == MeasureSpec.EXACTLY) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // The first pass only finds the width. The second pass forces height to ratio
                // times width, capped by an AT_MOST bound. Example: width 300 and ratio 0.5 give
                // 150; under AT_MOST 100 the height becomes 100, while UNSPECIFIED keeps 150.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                final int w = getMeasuredWidth();
                final int height = (int)(mHeightWidthRatio * w);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((specMode ==  MeasureSpec.AT_MOST && height>specSize)? specSize:height, MeasureSpec.EXACTLY));
            }
        }
        Logger.d(TAG,"Width-->"+getMeasuredWidth()+"--Height--->"+getMeasuredHeight());
    }

    public float getHeightWidthRatio() {
        return mHeightWidthRatio;
    }

    /**
     * Clamps negatives to zero and calls requestLayout only when the value really changes. The
     * return value tells the caller whether a relayout was triggered.
     */
    public boolean setHeightWidthRatio(float ratio) {
        ratio = Math.max(ratio, 0);
        boolean changed = Float.compare(mHeightWidthRatio, ratio) != 0;
        if (changed) {
            mHeightWidthRatio = ratio;
            requestLayout();
        }
        return changed;
    }
}
