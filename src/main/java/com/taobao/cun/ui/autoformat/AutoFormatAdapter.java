/*
 * Supplies TextViews for an AutoFormatFrameLayout and sizes each one from its own text. The layout
 * registers itself through setZone, and notifyDataSetChanged asks it to rebuild its children.
 */
package com.taobao.cun.ui.autoformat;

import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AutoFormatAdapter {
    private AutoFormatFrameLayout zone;

    public abstract int getHorizontalPadding();
    public abstract int getVerticalMargin();
    public abstract int getHorizontalMargin();
    public abstract int getTextSize();
    public abstract int getItemHeight();

    public abstract TextView createView(int index);
    public abstract int getItemCount();

    /**
     * Does nothing until setAdapter on a layout has called setZone.
     */
    public void notifyDataSetChanged() {
        if (zone != null) zone.update();
    }

    protected void setZone(AutoFormatFrameLayout zone) {
        this.zone = zone;
    }

    /**
     * The width is the measured text width plus twice the horizontal padding. For example, 40px of
     * text with padding 8 gives 56. The same margins are set on both sides.
     */
    public final TextView getView(int index) {
        TextView view = createView(index);
        Paint paint = view.getPaint();
        String text = view.getText().toString();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)(paint.measureText(text, 0, text.length()) + (getHorizontalPadding() << 1)),
                getItemHeight());
        int vertical = getVerticalMargin();
        int horizontal = getHorizontalMargin();
        lp.setMargins(horizontal, vertical, horizontal, vertical);
        view.setLayoutParams(lp);
        return view;
    }
}
