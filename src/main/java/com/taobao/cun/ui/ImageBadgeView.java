/*
 * Draws the image, then, while the badge is shown, a dot in the top-right corner: a small dot
 * alone, or a larger dot holding the count when the number is positive. It also acts as a
 * Checkable, adding the checked state to its drawable state so that selectors can react to it.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 带角标的图片：角标是右上角的圆点，数字大于0时圆点里画出数字
 */
public class ImageBadgeView extends ImageView implements Checkable {

    /**
     * Merged into the drawable state while checked.
     */
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private boolean showBadge;
    private boolean checked;

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UIHelper.dip2px(context, 9));
    }

    public void setBadgeColor(int color) {
        badgePaint.setColor(color);
        invalidate();
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    public int getNumber() {
        return number;
    }

    public void showBadge() {
        showBadge = true;
        invalidate();
    }

    public void hideBadge() {
        showBadge = false;
        invalidate();
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked state merged below.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, STATE_CHECKED);
        }
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBadge) {
            return;
        }
        // 7 dp with a count and 4 dp as a plain dot; zero or negative numbers show just the small
        // dot.
        float radius = number > 0 ? UIHelper.dip2px(getContext(), 7) : UIHelper.dip2px(getContext(), 4);
        // Places the circle so it touches the top and right edges of the view.
        float cx = getWidth() - radius;
        canvas.drawCircle(cx, radius, radius, badgePaint);
        if (number > 0) {
            // Counts above 99 are shown as "99+".
            String text = number > 99 ? "99+" : String.valueOf(number);
            // Shifting the baseline by half of ascent plus descent centres the text on the dot.
            // For example, ascent -8 and descent 2 put the baseline 3 px below the centre.
            canvas.drawText(text, cx, radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
