/*
 * Turns a FaceFrame's raw image into Bitmaps and compressed bytes. getImageFromFaceFrame converts
 * the frame data through toBitmap and rotates it by the frame's angle. extractUploadImage crops a
 * margin around the detected face with resizeFaceImage, and getUploadImage compresses that crop.
 * getGlobalImage compresses a full-width square around the face, scaled to 160 pixels.
 * toFaceUpBitmap is a separate path for NV21 data that rotates by the display angle rather than
 * the frame angle.
 */
package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.security.biometrics.build.BitmapUtil2;
import com.alibaba.security.biometrics.build.YuvConverter;
import com.alibaba.security.biometrics.build.ExceptionReporter;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 静默活体里面公用的获取人脸，头肩，整图的工具
 */
public class FaceImageUtil {

    /**
     * Extraction runs before the try, so its exceptions reach the caller; only a compression
     * failure yields null, and the cropped bitmap is recycled in both cases.
     */
    public static byte[] getUploadImage(FaceFrame faceFrame, Bitmap.CompressFormat format, int quality) {
        byte[] images = null;
        Bitmap bitmap = extractUploadImage(faceFrame);
        try {
            images = BitmapUtil2.compress(bitmap, format, quality);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return images;
    }

    /**
     * 获取整图， 整图居中
     */
    public static byte[] getGlobalImage(FaceFrame faceFrame, Bitmap.CompressFormat format, int quality) {
        Bitmap src = null;
        Bitmap bitmap = null;
        try {
            src = getImageFromFaceFrame(faceFrame);
            // The square crop of side w is placed so the face centre lies 3/5 of w below its top:
            // with w=480 and centreY=400, y=400-288=112, covering rows 112 to 592.
            final int h = faceFrame.getFaceSize().centerY();
            final int w = src.getWidth();
            int y = (h - w * 3 / 5 > 0) ? h - w * 3 / 5 : 0;
            // A crop that would run past the bottom is moved up to end at the last row.
            if (y + w > src.getHeight()) {
                y = src.getHeight() - w;
            }
            // Scales the w-wide square to 160 pixels, so w=480 gives a scale of 1/3.
            final float scale = 160f / (float) w;
            LogUtil.d("getGlobalImage x=0,y=" + y + ",w=" + w + ",h=" + w + ", centerY=" + h + ",facesize="
                    + faceFrame.getFaceSize());
            bitmap = BitmapUtil2.cropAndScale(src, 0, y, w, w, scale);

            return BitmapUtil2.compress(bitmap, format, quality);
        } catch (Throwable t) {
            ExceptionReporter.getInstance().report(t);
        } finally {
            if (src != null) {
                src.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return null;
    }

    public static Bitmap getImageFromFaceFrame(FaceFrame faceFrame) {
        byte[] data = faceFrame.getImageData();
        int width = faceFrame.getImageWidth();
        int height = faceFrame.getImageHeight();
        int angle = faceFrame.getImageAngle();

        Bitmap src = toBitmap(data, width, height);
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return src;
        }

        // Only 90 and 270 rotate, giving a new bitmap with width and height swapped; any other
        // angle returns the converted bitmap unchanged.
        if (angle == 270) { // 人脸数据是270时对图片进行翻转
            Matrix matrix = new Matrix();
            matrix.preRotate(270);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } else if (angle == 90) { // 人脸数据是90时对图片进行翻转
            Matrix matrix = new Matrix();
            matrix.preRotate(90);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        return src;
    }

    public static Bitmap toBitmap(byte[] rgb, int width, int height) {
        // Padding rounds a three-bytes-per-pixel row up to a multiple of four: width 641 gives
        // 1923 % 4 = 3, so padding is 1, added once per row to the four-byte row length.
        int padding = (width * 3) % 4;
        if (padding != 0) {
            padding = 4 - padding;
        }
        byte[] rgba = new byte[(width * 4 + padding) * height];
        YuvConverter.toRgba(rgba, rgb, width, height);
        ByteBuffer src_data_buf = ByteBuffer.wrap(rgba);
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads width*height*4 bytes from the buffer start, which the
        // allocation above always covers.
        dest.copyPixelsFromBuffer(src_data_buf);
        return dest;
    }

    /**
     * try to cut face image
     *
     * @param src face image
     * @param fs  face size
     * @param l   left scale
     * @param t   top scale
     * @param r   right scale
     * @param b   bottom scale
     * @param max max output size
     */
    public static Bitmap resizeFaceImage(Bitmap src, Rect fs, float l, float t, float r,
                                         float b, int max) {
        int faceWidth = fs.width();
        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();

        float ft = (float) faceWidth;
        // Margins are fractions of the face width on every side: a face 200 wide at left 200, top
        // 300, right 400, bottom 500 with l=0.5, t=1, r=0.5, b=0.5 gives the crop 100..500 by
        // 100..600, clamped to the bitmap.
        int left = Math.max((int) (fs.left - ft * l), 0);
        int right = Math.min(srcWidth, (int) (fs.right + ft * r));

        int top = Math.max((int) (fs.top - ft * t), 0);
        int bottom = Math.min(srcHeight, (int) (fs.bottom + ft * b));

        float scale = 1;
        // Only shrinks: a face 512 wide with max 256 gives scale 0.5, while a narrower face keeps
        // scale 1.
        if (faceWidth > max) {
            scale = (float) max / ft;
        }

        LogUtil.d("resizing, w=" + srcWidth + ",h=" + srcHeight + ",left=" + fs.left + ", top=" + fs.top + ",right="
                + fs.right + ", bottom" + fs.bottom);
        LogUtil.d("resizing left=" + left + ", top=" + top + ",right=" + right + ", bottom=" + bottom + ",scale="
                + scale);

        src = BitmapUtil2.cropAndScale(src, left, top, right - left, bottom - top, scale);

        // fs is rewritten in place to the face position inside the cropped, scaled bitmap, so the
        // caller's Rect changes; in the example above it becomes 100,200 to 300,400.
        if (src != null) {
            int faceLeft = fs.left > left ? fs.left - left : 0;
            int faceTop = fs.top > top ? fs.top - top : 0;
            int faceRight = faceLeft + fs.width();
            int faceBottom = faceTop + fs.height();

            fs.left = (int) (faceLeft * scale);
            fs.right = (int) (faceRight * scale);
            fs.top = (int) (faceTop * scale);
            fs.bottom = (int) (faceBottom * scale);
        }

        return src;
    }

    public static Bitmap extractUploadImage(FaceFrame mFaceFrame) {
        Bitmap src = null;
        try {
            src = getImageFromFaceFrame(mFaceFrame);
            // Keeps half a face width at the sides and bottom and a full width above, caps the
            // face at 256 pixels wide, and mutates the detect info's face Rect.
            return resizeFaceImage(src, mFaceFrame.getDetectInfo().getFaceSize(), 0.5f, 1f, 0.5f, 0.5f, 256);
        } catch (Throwable t) {
            throw t;
        }
    }

    public static Bitmap toFaceUpBitmap(byte[] data, int smallWidth, int smallHeight) {
        LogUtil.d("toBitmap " + smallWidth + ", h=" + smallHeight + ", angle=" + DisplayUtil.getRotationAngle());
        Bitmap bitmap;
        YuvImage image = new YuvImage(data, ImageFormat.NV21, smallWidth, smallHeight, null);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, smallWidth, smallHeight), 100, baos);
            byte[] temp = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
            // Rotation follows DisplayUtil's angle, not the data; the JPEG round trip at quality
            // 100 is how the NV21 data becomes a Bitmap here, and any failure yields null.
            if (DisplayUtil.getRotationAngle() == 270) { //  人脸数据是270时对图片进行翻转
                Matrix matrix = new Matrix();
                matrix.preRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            if (DisplayUtil.getRotationAngle() == 90) { //  人脸数据是90时对图片进行翻转
                Matrix matrix = new Matrix();
                matrix.preRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }
}
