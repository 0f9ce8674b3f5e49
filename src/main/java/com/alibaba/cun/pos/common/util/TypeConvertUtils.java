/*
 * Static conversion helpers: dip to pixels, bytes to and from upper-case hex, and cent amounts to
 * two-decimal price text, either plain or split into styled parts for StringUtil.combine,
 * optionally with a ￥ prefix.
 */
package com.alibaba.cun.pos.common.util;

import android.content.Context;

import com.taobao.cun.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TypeConvertUtils {

    /**
     * 根据手机的分辨率从 dip(像素) 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3dp at density 1.5
        // gives 4.5 + 0.5, cast to 5.
        return (int) (dp * scale + 0.5f);
    }

    public static String bytesToHexString(byte[] src){
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer stringBuilder = new StringBuffer(src.length);
        String hv;
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps a negative byte into 0–255; one-digit results get a leading
            // zero, so byte 10 becomes "0A".
            hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv.toUpperCase());
        }
        return stringBuilder.toString();
    }

    public static byte[] StringToBytes(String str){
        // str must be non-null; trimming and upper-casing let lower-case hex and surrounding
        // spaces through, while odd length or any non-hex character returns null.
        str = str.toUpperCase().trim();

        if (str.length() % 2 != 0) return null;
        int k = str.length() / 2;
        byte[] buffer = new byte[k];
        for (int i = 0; i < str.length(); i++) {
            int temp = 0;
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                temp = (str.charAt(i) - '0') * 16;
            } else if (str.charAt(i) >= 'A' && str.charAt(i) <= 'F') {
                temp = ((str.charAt(i) - 'A') + 10) * 16;
            } else {
                // error
                return null;
            }
            // Each pass reads two characters, high nibble then low; after this step i is odd, so i
            // / 2 is the output slot. "1A" gives 16 + 10 = 26 in buffer[0].
            i++;
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                temp = temp + (str.charAt(i) - '0');
            } else if (str.charAt(i) >= 'A' && str.charAt(i) <= 'F') {
                temp = temp + ((str.charAt(i) - 'A') + 10);
            } else {
                // error
                return null;
            }
            buffer[i / 2] = (byte) temp;
        }
        return buffer;
    }

    public static String double2Price(double p) {
        BigDecimal bd = new BigDecimal(p);
        BigDecimal roundPrice = bd.setScale(2, RoundingMode.HALF_UP);
        return String.format("%.2f", roundPrice);
    }

    public static String long2Price(long price) {
        // Cents become units by float division, so 1234 prints "12.34".
        return double2Price(price / 100f);
    }

    public static CharSequence long2Price(Context context, long price, int priceStyle, int decimalStyle) {
        String[] values = new String[2];
        // Integer division and remainder split the cents, so 1205 gives "12" and ".05", each shown
        // with its own style.
        values[0] = String.valueOf(price / 100);
        values[1] = "." + String.format("%02d", price % 100);
        int[] styles = {priceStyle, decimalStyle};
        return StringUtil.combine(values, styles, context);
    }

    public static CharSequence long2PriceWithUnit(Context context, long price, int priceStyle, int decimalStyle) {
        String[] values = new String[3];
        values[0] = "￥";
        values[1] = String.valueOf(price / 100);
        values[2] = "." + String.format("%02d", price % 100);
        // The ￥ sign takes the decimal style, matching the fractional part rather than the whole
        // part.
        int[] styles = {decimalStyle, priceStyle, decimalStyle};
        return StringUtil.combine(values, styles, context);
    }

    public static String long2PriceWithUnit(long price) {
        return "￥" + long2Price(price);
    }

}
