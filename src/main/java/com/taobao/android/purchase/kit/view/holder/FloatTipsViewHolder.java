/*
 * Floating tip banner for a FloatTipsComponent. bindData reads the component's optional TextStyle
 * to choose the background and text colours, bold or italic, and strike-through, then sets the
 * content text. Each colour falls back to a default when the style is missing or the value is not
 * plain six-digit hex. makeView caches the content text and its separate background view.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;

/**
 * 浮层提示信息
 */
public class FloatTipsViewHolder extends PurchaseViewHolder {

    private TextView tvContent;
    private View vBg;

    public FloatTipsViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_floattips, null);
        tvContent = (TextView) view.findViewById(R.id.floattips_content);
        vBg = view.findViewById(R.id.floattips_background);
        return view;
    }

    @Override
    public void bindData() {
        FloatTipsComponent floatTipsComponent = (FloatTipsComponent) component;
        TextStyle style = floatTipsComponent.getTextStyle();
        String bground = style != null ? style.getBackgroundColor() : null;
        String tcolor = style != null ? style.getColor() : null;
        // Defaults: the background uses the PC_A_R colour resource and the text is white. Both are
        // used when the style or its colour is absent or rejected.
        int bcolor = context.getResources().getColor(R.color.PC_A_R);
        int tccolor = Color.WHITE;
        if (!TextUtils.isEmpty(bground)) {
            // The "#" is stripped, and exactly six hex digits are then required. "#FF5000" becomes
            // "FF5000" and is parsed. An eight-digit value with alpha, or a three-digit shorthand,
            // fails the match and keeps the default.
            bground = bground.replace("#", "");
            if (bground.matches("[0-9a-fA-F]{6}")) {
                bcolor = Color.parseColor("#" + bground);
            }
        }
        if (!TextUtils.isEmpty(tcolor)) {
            tcolor = tcolor.replace("#", "");
            if (tcolor.matches("[0-9a-fA-F]{6}")) {
                tccolor = Color.parseColor("#" + tcolor);
            }
        }

        vBg.setBackgroundColor(bcolor);
        tvContent.setTextColor(tccolor);
        Typeface typeface = tvContent.getTypeface();
        // Style bits are ORed: NORMAL is 0, BOLD 1 and ITALIC 2, so both together give 3, which is
        // BOLD_ITALIC.
        int type = Typeface.NORMAL;
        if (style != null && style.isBold()) {
            type = type | Typeface.BOLD;
        }
        if (style != null && style.isItalic()) {
            type = type | Typeface.ITALIC;
        }
        // The current typeface is reused with the new style, so only weight and slant change.
        tvContent.setTypeface(typeface, type);
        // The paint flags are set to exactly the strike-through flag or to 0, depending on the
        // style.
        tvContent.setPaintFlags(style != null && style.isStrikeThrough() ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
        tvContent.setText(floatTipsComponent.getContent());
    }
}
