/*
 * Lays out size page markers in a centred row, with gaps as wide as each marker, and colours the
 * one at selectedIndex.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示：一排标记，选中页的标记用选中色。类型 1 画圆点，其他类型画短横线
 */
public class ImageFlagLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private int selectedIndex;
    private int type;
    private int flagWidth;
    private int normalColor = Color.LTGRAY;
    private int selectedColor = Color.WHITE;

    public ImageFlagLine(Context context) {
        this(context, null);
    }

    public ImageFlagLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default marker width is 6 dp.
        flagWidth = UIHelper.dip2px(context, 6);
    }

    public void setFlagWidthByDp(int dp) {
        flagWidth = UIHelper.dip2px(getContext(), dp);
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // Shrinking below the selected index resets the selection to the first marker.
        if (selectedIndex >= size) {
            selectedIndex = 0;
        }
        invalidate();
    }

    public int getSize() {
        return size;
    }

    public void setSelectedIndex(int index) {
        // Not range-checked: an index outside 0 to size-1 leaves every marker in the normal
        // colour.
        this.selectedIndex = index;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setFlagColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (size <= 0) {
            return;
        }
        int gap = flagWidth;
        // For example, 3 markers 18 px wide take 3*18 + 2*18 = 90 px, and the row is centred by
        // starting at (width - 90) / 2.
        float total = size * flagWidth + (size - 1) * gap;
        float left = (getWidth() - total) / 2;
        float cy = getHeight() / 2f;
        // Bars are a third of the marker width thick, but at least 1 px.
        float thickness = type == 1 ? flagWidth : Math.max(flagWidth / 3f, 1);
        for (int i = 0; i < size; i++) {
            paint.setColor(i == selectedIndex ? selectedColor : normalColor);
            float x = left + i * (flagWidth + gap);
            if (type == 1) {
                canvas.drawCircle(x + flagWidth / 2f, cy, flagWidth / 2f, paint);
            } else {
                canvas.drawRect(x, cy - thickness / 2, x + flagWidth, cy + thickness / 2, paint);
            }
        }
    }
}
