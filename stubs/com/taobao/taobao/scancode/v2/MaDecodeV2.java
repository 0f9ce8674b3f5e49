/*
 * Stand-in for the scan-code SDK's image decoder; the decoding is handed on to ZXing.
 */
package com.taobao.taobao.scancode.v2;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.util.EnumMap;
import java.util.Map;

public final class MaDecodeV2 {
    private MaDecodeV2() {
    }

    /** The QR code in the bitmap, or null when there is none. */
    public static MaResult decode(Bitmap bitmap, MaType type) {
        if (bitmap == null || type != MaType.QR) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return new MaResult(MaType.QR, result.getText());
        } catch (Exception e) {
            return null;
        }
    }
}
