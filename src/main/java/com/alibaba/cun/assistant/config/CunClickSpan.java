package com.alibaba.cun.assistant.config;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class CunClickSpan extends ClickableSpan {

    /**
     * This holds a resolved color value, not a resource id. It goes straight to setColor.
     */
    private final int colorId;
    private final boolean isUnderline;

    /**
     * Subclasses supply onClick. The span only fixes the color and underline.
     */
    public CunClickSpan(int colorId, boolean isUnderline) {
        this.colorId = colorId;
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(colorId);
        ds.setUnderlineText(isUnderline);
    }
}
