/* Stand-in for the Alipay code encoder SDK: hands the encoding on to ZXing. */
package com.alipay.ma.encode.api;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alipay.ma.encode.InputParameters;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class MaEncodeAPI {

    /** The QR code of the parameters' text, or null when it can't be encoded. */
    public static Bitmap encodeMa2(InputParameters parameters) {
        if (parameters == null || parameters.text == null || parameters.width <= 0) {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(parameters.text, BarcodeFormat.QR_CODE, parameters.width, parameters.width);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
