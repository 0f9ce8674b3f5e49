/*
 * Small helpers for a toolbar: rounded dp-to-pixel conversion, icon tinting, turning a hex
 * icon-font code into its character, and decoding a Base64 image into a drawable.
 */
package com.taobao.cun.ui.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * 标题栏用到的小工具
 */
public class CunToolbarUtil {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds the result: 10 dip at density 2.75 is 27.5, which
        // gives 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /** 给图标着色，返回同一个 Drawable */
    public static Drawable setDrawableByTint(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate keeps the color filter off other drawables loaded from the same resource,
            // which would otherwise share its state.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    /** iconfont 的 unicode（十六进制，可带 "&#x"、"\\u" 或 "0x" 前缀）转成对应字符 */
    public static String getIconFontId(String value) {
        String hex = value.trim().toLowerCase();
        // The input is lowercased first, so upper-case prefixes match too. Each prefix is stripped
        // at most once, in this order.
        for (String prefix : new String[] {"&#x", "\\u", "0x"}) {
            if (hex.startsWith(prefix)) {
                hex = hex.substring(prefix.length());
            }
        }
        if (hex.endsWith(";")) {
            hex = hex.substring(0, hex.length() - 1);
        }
        // For example, "&#xe600;" becomes "e600" and then the single character U+E600; non-hex
        // text throws NumberFormatException.
        return new String(Character.toChars(Integer.parseInt(hex, 16)));
    }

    public static Drawable base64ToBitmap(Context context, String value) {
        // Everything up to the first comma, such as a data URI header, is dropped before decoding.
        int comma = value.indexOf(',');
        byte[] bytes = Base64.decode(comma >= 0 ? value.substring(comma + 1) : value, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
