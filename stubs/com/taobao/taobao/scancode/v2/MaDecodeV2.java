/*
 * Stand-in for the scan-code SDK's image decoder; the decoding is handed on to ZXing. It also
 * stands in for the camera's sensor: the stand-in camera sees no scene, so a preview frame is
 * read as the image file the run gives (system property assistant.scan.image), when one is set.
 */
package com.taobao.taobao.scancode.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class MaDecodeV2 {
    private MaDecodeV2() {
    }

    /** The QR code in the bitmap, or null when there is none. */
    public static MaResult decode(Bitmap bitmap, MaType type) {
        return decode(bitmap, type == null ? null : new MaType[]{type});
    }

    /** The code in the image file at path (scaled to at most maxSize pixels a side), or null. */
    public static MaResult decode(String path, int maxSize) {
        byte[] file = read(path);
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(file, 0, file.length, options);
        options.inSampleSize = 1;
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(BitmapFactory.decodeByteArray(file, 0, file.length, options), MaType.values());
    }

    /**
     * The code in the picture at location (a content or file URI, or a file path), or null. The
     * type mask is the SDK's; every type is looked for.
     */
    public static MaResult decode(String location, int typeMask, Context context) {
        if (location == null) {
            return null;
        }
        Uri uri = Uri.parse(location);
        if (uri.getScheme() == null || context == null) {
            return decode(location, 0);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return decode(BitmapFactory.decodeStream(in), MaType.values());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The code of the given types in a camera frame (inside rect, when one is given), or null. */
    public static MaResult decode(YuvImage image, Rect rect, MaType... types) {
        String scene = System.getProperty("assistant.scan.image");
        if (scene != null && !scene.isEmpty()) {
            byte[] file = read(scene);
            return file == null ? null : decode(BitmapFactory.decodeByteArray(file, 0, file.length), types);
        }
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(rect != null ? rect : new Rect(0, 0, image.getWidth(), image.getHeight()), 90, out);
        byte[] jpeg = out.toByteArray();
        return decode(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), types);
    }

    private static MaResult decode(Bitmap bitmap, MaType[] types) {
        if (bitmap == null || types == null) {
            return null;
        }
        List<BarcodeFormat> formats = new ArrayList<>();
        for (MaType type : types) {
            formats.addAll(formatsOf(type));
        }
        if (formats.isEmpty()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return new MaResult(typeOf(result.getBarcodeFormat(), types), result.getText());
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static List<BarcodeFormat> formatsOf(MaType type) {
        switch (type) {
            case QR:
                return Arrays.asList(BarcodeFormat.QR_CODE);
            case PRODUCT:
                return Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
            case EXPRESS:
            case MEDICINE:
                return Arrays.asList(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                        BarcodeFormat.ITF, BarcodeFormat.CODABAR);
            case DM:
                return Arrays.asList(BarcodeFormat.DATA_MATRIX);
            default:
                return new ArrayList<>();
        }
    }

    private static MaType typeOf(BarcodeFormat format, MaType[] asked) {
        for (MaType type : asked) {
            if (formatsOf(type).contains(format)) {
                return type;
            }
        }
        return MaType.QR;
    }
}
