package com.taobao.android.order.kit.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shows prices with the yuan part larger than the cents ("￥12.50": "12" big).
 */
public final class TextPriceHelper {

    private static final int DEFAULT_BIG_SP = 16;

    private TextPriceHelper() {
    }

    public static void setPriceText(TextView textView, String price, boolean styled) {
        setPriceText(textView, price, styled, DEFAULT_BIG_SP);
    }

    /**
     * With styled, the integer part is drawn at bigSize sp and the rest at the view's own size.
     */
    public static void setPriceText(TextView textView, String price, boolean styled, int bigSize) {
        if (textView == null) {
            return;
        }
        if (!styled || TextUtils.isEmpty(price)) {
            textView.setText(price);
            return;
        }
        int bigPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, bigSize,
                textView.getResources().getDisplayMetrics());
        textView.setText(getStyledPrice(price, bigPx, textView.getCurrentTextColor()));
    }

    /**
     * The price with its integer part (after any currency sign, before the dot) at bigSizePx and
     * the whole in color.
     */
    public static SpannableString getStyledPrice(String price, int bigSizePx, int color) {
        SpannableString styled = new SpannableString(price == null ? "" : price);
        if (styled.length() == 0) {
            return styled;
        }
        int start = 0;
        while (start < styled.length() && !Character.isDigit(styled.charAt(start))) {
            start++;
        }
        int end = price.indexOf('.', start);
        if (end < 0) {
            end = styled.length();
        }
        if (start < end) {
            styled.setSpan(new AbsoluteSizeSpan(bigSizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        styled.setSpan(new ForegroundColorSpan(color), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
