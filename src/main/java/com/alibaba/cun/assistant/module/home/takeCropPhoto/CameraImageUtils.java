/*
 * Converts camera preview frames into bitmaps and shrinks bitmaps both by pixel size and by JPEG
 * byte size. A frame goes from NV21 bytes to a JPEG and then to a Bitmap. The scaling helpers pass
 * their output to compressImage, which re-encodes at falling JPEG quality until a kilobyte limit
 * is met. All methods are static and keep no state.
 */
package com.alibaba.cun.assistant.module.home.takeCropPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CameraImageUtils {

    public static Bitmap getBitmapFromByte(byte[] data, int width, int height) {
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        // The whole frame is encoded at quality 100 and decoded again, which turns the NV21 bytes
        // into an RGB bitmap; null is returned when encoding fails.
        if (yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out)) {
            byte[] bytes = out.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * 按目标宽高采样读取图片并压缩
     */
    public static Bitmap getCompressBitmap(String filePath, float width, float height,
                                           int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight without
        // allocating pixels, so the real decode below can use the sample factor.
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        int w1 = (int) (w / width);
        int h1 = (int) (h / height);
        // The sample factor is the larger integer ratio: a 4000x3000 file with a 1000x1000 target
        // gives 4 and 3, so 4 is used and the decode yields about 1000x750.
        be = w1 > h1 ? w1 : h1;
        if (be <= 1) {
            be = 1;
        }
        options.inSampleSize = be;
        return compressImage(BitmapFactory.decodeFile(filePath, options), maxSize);
    }

    public static Bitmap zoomImg(Bitmap bm, int size, float maxPhonoSize) {
        // 获取这个图片的宽和高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Images already within size on both sides skip scaling and only get byte compression.
        if (width <= size && height <= size) {
            return compressImage(bm, maxPhonoSize);
        }
        float scaleWidth = 1;
        float scaleHeight = 1;
        // 计算缩放率，新尺寸除原始尺寸
        if (width <= size && height > size) {
            scaleHeight = ((float) size) / height;
            scaleWidth = ((float) size) / height;
        } else if (width > size && height <= size) {
            scaleHeight = ((float) size) / width;
            scaleWidth = ((float) size) / width;
        } else if (width >= size && height >= size) {
            if (width > height) {
                scaleHeight = ((float) size) / width;
                scaleWidth = ((float) size) / width;
            } else {
                scaleHeight = ((float) size) / height;
                scaleWidth = ((float) size) / height;
            }
        }
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return compressImage(newbm, maxPhonoSize);
    }

    public static Bitmap compressImage(Bitmap image, float maxSize) {
        // Starts at quality 100 and drops 10 per pass until the JPEG is at most maxSize KB or
        // quality reaches 0.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division floors the kilobytes, so 2048.9 KB counts as 2048 and passes a limit of
        // 2048. If quality reaches 0 and the data is still too large, that last encoding is
        // returned anyway.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) { // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // The returned bitmap is decoded from the compressed JPEG bytes, not the input bitmap, so
        // it carries the quality loss.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

}
