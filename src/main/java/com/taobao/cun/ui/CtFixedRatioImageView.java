/*
 * An ImageView whose measured height follows its width by a ratio read from the height_ratio
 * attribute. When the ratio is positive and the width is bounded, onMeasure takes the full
 * available width and derives the height from the content width. Otherwise the normal ImageView
 * measuring applies.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *
 * <b> 描述:</b></br>
 *              高度根据宽度适配的图片控件。
 *              app:height_ratio
 *              --------------------------------
 *              --------------------------------
 *              **************** 1.0 state
 *              --------------------------------
 *              --------------------------------
 *              |     width                    |
 *              |       1.0                    |
 *              | **                           |
 *              | ****                         |
 *              |   ***                        |
 *              ---------- hegiht 1.0 state ---
 *
 *               <com.taobao.cun.ui.CtFixedRatioImageView
 *               android:layout_width="wrap_content"
 *               android:layout_height="wrap_content"
 *               android:scaleType="centerCrop"
 *               app:height_ratio="1"
 *               android:src="@drawable/yx1"/>
 *
 */ public class CtFixedRatioImageView extends ImageView {

    public float aspectRatio; //高和宽的比例

    /**
     * This constructor leaves aspectRatio at 0, so such a view measures like a plain ImageView
     * until the field is set.
     */
    public CtFixedRatioImageView(Context context) {
        super(context);
    }

    public CtFixedRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A missing height_ratio falls back to 0, which turns the ratio off.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CtFixedRatioImageView);
        //根据属性设置当前视图高和宽的比例
        aspectRatio = a.getFloat(R.styleable.CtFixedRatioImageView_height_ratio, 0);
        a.recycle();


    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);

        // An UNSPECIFIED width gives no size to scale from, and a ratio of 0 or below means no
        // ratio, so both cases use the default measuring.
        if (aspectRatio <= 0 || (mode != MeasureSpec.AT_MOST && mode != MeasureSpec.EXACTLY)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // The spec variable is reused to hold the plain pixel size. In this path the view takes
        // the whole size even in AT_MOST mode, and the height spec is ignored.
        widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the width inside the padding: width 400 px, 10 px padding on each
        // side and ratio 0.5 give (400 − 20) × 0.5 + 20 = 210 px. The cast drops any fraction.
        int height =
            (int) ((widthMeasureSpec - paddingLeft - paddingRight) * aspectRatio + paddingTop
                + paddingBottom);
        setMeasuredDimension(widthMeasureSpec, height);
    }
}
