/*
 * A clickable text span whose color and underline are fixed at construction, so subclasses supply
 * only onClick.
 */
package com.alibaba.cun.assistant.config;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class CunClickSpan extends ClickableSpan {

    private final int color;
    private final boolean isUnderline;

    public CunClickSpan(int color, boolean isUnderline) {
        this.color = color;
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(isUnderline);
    }
}
