/*
 * Displays a price: setText puts the symbol from the trade_price_symbol_text string resource in
 * front of the text and sizes parts of the result with spans. The symbol and any decimal part are
 * drawn at three quarters of the view's text size, and the integer part at full size. The symbol
 * is read on the first non-null setText call. If building the spans throws, the text is shown
 * unstyled but still prefixed.
 */
package com.taobao.android.trade.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.android.trade.uikit.R;

/**
 * 商品金额显示控件
 * 金额数值默认在前面增加一个Symbol，可以通过在string.xml中覆盖“trade_price_symbol_text”值来更换Symbol
 * <eg1>
 * <com.taobao.android.trade.ui.widget.PriceView
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content" />
 * </eg1>
 * <eg2>
 * PriceView priceView = new PriceView(this);
 * priceView.setText("5.01");
 * </eg2>
 */
public class PriceView extends TextView {

    private String priceSymbol;

    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(){
        priceSymbol = getContext().getResources().getString(R.string.trade_price_symbol_text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text clears the view without needing the symbol resource.
        if(text == null) {
            super.setText(null, type);
            return;
        }
        // loaded lazily: TextView's constructor may call setText before fields are set
        if(priceSymbol == null) {
            priceSymbol = getContext().getResources().getString(R.string.trade_price_symbol_text);
        }
        String priceText = text.toString();
        // The check keeps text that already carries the symbol, such as a re-set formatted value,
        // from getting a second symbol.
        if(!priceText.startsWith(priceSymbol)) {
            priceText = priceSymbol + priceText;
        }
        try {
            float textSize = getTextSize();
            int dotIndex = priceText.indexOf(".");
            int symbolLen = priceSymbol.length();
            Spannable spannable = new SpannableString(priceText);
            int magnification = 3;
            // For a text size of 40px, symbolSize is (int)(3 * 40 / 4) = 30.
            int symbolSize = (int)(magnification * textSize / 4);
            spannable.setSpan(new AbsoluteSizeSpan(symbolSize), 0, symbolLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With a one-character symbol and input 5.01, dotIndex is 2: span 0–1 is 30px, span
            // 1–2 is 40px, and span 2–5, the dot and decimals, is 30px.
            if(dotIndex > 0) {
                spannable.setSpan(new AbsoluteSizeSpan((int)(textSize)), symbolLen, dotIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(symbolSize), dotIndex, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                spannable.setSpan(new AbsoluteSizeSpan((int)textSize), symbolLen, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            super.setText(spannable, type);
        }catch (Throwable t) {
            // The fallback drops the sizing but keeps the symbol prefix.
            super.setText(priceText, type);
        }
    }

}
