/*
 * Decodes image files and storage streams into Bitmaps sized near a target box, and saves selected
 * photos either as a byte copy or as a downscaled, recompressed image. Each decode first reads
 * only the bounds, then computes a power-of-two sample size with calculateInSampleSize, and then
 * decodes the pixels. When a decode runs out of memory (code 1001), it retries with double the
 * sample size, at most twice more. Results travel in CommonResultBean, where 1000 marks a plain
 * failure, 1001 out of memory, and 1002 no bitmap or an unknown error.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import com.taobao.browser.utils.SimpleMethodUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.taobao.cun.bundle.foundation.media.Constants;
import com.taobao.cun.bundle.foundation.media.bean.CommonResultBean;
import com.taobao.cun.bundle.foundation.media.bean.photo.IPhotoIdBean;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.util.ByteArrayPool;
import com.taobao.cun.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

public final class BitmapCodecUtils {

    private BitmapCodecUtils() {
    }

    /**
     * Return codes of checkActualPhotoNeedCompress: TRUE means larger than the expected size,
     * FALSE means it fits, and EXCEP means the file could not be read as an image.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final int EXCEP = -1;

    /**
     * Copies the file byte for byte when it fits the expected size
     * (Constants.DEFAULT_MAX_PHOTO_SIZE when the bean gives none). Otherwise it decodes the image
     * downscaled and writes it recompressed through the bean. Every failure returns code 1000, and
     * a missing path or a directory fails before any decoding.
     */
    @NonNull
    public static CommonResultBean<Object> saveOriginalPhoto4SelectPhoto(@NonNull String sourceFile, @NonNull IPhotoIdBean photoIdBean, @NonNull Bitmap.CompressFormat compressFormat) {
        File file = new File(sourceFile);
        if (!file.exists() || file.isDirectory()) {
            return CommonResultBean.fail(1000, "文件不存在");
        }

        PhotoSize expectSize = photoIdBean.getPhotoSize();
        if (expectSize == null) {
            expectSize = Constants.DEFAULT_MAX_PHOTO_SIZE;
        }
        int actualResult = BitmapCodecUtils.checkActualPhotoNeedCompress(file, expectSize);
        if (actualResult == BitmapCodecUtils.EXCEP) {
            return CommonResultBean.fail(1000, "文件解码失败");
        } else if (actualResult == BitmapCodecUtils.FALSE) {
            InputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file);
                photoIdBean.writeOriginalPhotoData(inputStream);
                return CommonResultBean.success(new Object());
            } catch (Exception e) {
                Logger.log(e);
                return CommonResultBean.fail(1000, "文件拷贝失败");
            } finally {
                SimpleMethodUtils.closeAutoCloseable(inputStream);
            }
        } else {
            Bitmap bitmap = null;

            int useQuality = 100;

            //拍照出来的图片一般来说很大，需要尽可能的降低分辨率
            bitmap = BitmapCodecUtils.getBitmapByWidthHeight(file, expectSize.width, expectSize.height);
            // getBitmapByWidthHeight returns null both when the bounds cannot be read and after
            // three out-of-memory attempts, so either case ends here.
            if (bitmap == null) {
                return CommonResultBean.fail(1000, String.format(Locale.getDefault(), "图片文件%1$s解码失败", file.getAbsoluteFile()));
            }

            // The threshold of 1048576 bytes is compared with the source file's size, not with the
            // decoded bitmap.
            if (FileUtils.getDirSize(file) > 1 * 1024 * 1024) {
                //如果文件大于1M，则将质量也降低
                useQuality = 80;
            }

            try {
                // A false return from the bean falls through to the write-failure result below, as
                // does any other exception, which is only logged.
                if (photoIdBean.writeOriginalPhotoData(bitmap, compressFormat, useQuality)) {
                    return CommonResultBean.success(new Object());
                }
            } catch (OutOfMemoryError e) {
                Logger.log(e);
                return CommonResultBean.fail(1000, "图片过大");
            } catch (Exception e) {
                Logger.log(e);
            }

            return CommonResultBean.fail(1000, String.format(Locale.getDefault(), "未加密文件%1$s写入失败", file.getAbsoluteFile()));
        }
    }

    /**
     * 拿到文件的实际大小，并以此判断是否需要压缩。
     *
     * @param file 图片实际文件
     * @param size 期望图片尺寸
     * @return 0、不需要压缩，1、需要压缩，-1、出错了
     */
    public static int checkActualPhotoNeedCompress(@NonNull File file, @NonNull PhotoSize size) {
        InputStream inputStream = null;
        int result = -1;
        try {
            inputStream = new FileInputStream(file);

            //这里只解码bitmap大小，不会为像素分配内存
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Rect rect = new Rect();
            BitmapFactory.decodeStream(inputStream, rect, options);
            // BitmapFactory leaves outWidth/outHeight at -1 when the data is not a decodable
            // image, so -1 marks an error.
            if (-1 == options.outWidth || -1 == options.outHeight) {
                result = -1;
            } else if (size.getWidth() < options.outWidth || size.getHeight() < options.outHeight) {
                result = 1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            Logger.log(e);
            result = -1;
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream);
        }

        return result;
    }

    @Nullable
    public static BitmapFactory.Options decodeBitmapOption(@NonNull File file) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return decodeBitmapOption(inputStream);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream);
        }

        return null;
    }

    @Nullable
    public static BitmapFactory.Options decodeBitmapOption(@Nullable InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, new Rect(), options);
            if (-1 == options.outWidth || -1 == options.outHeight) {
                return null;
            }

            return options;
        } catch (Exception e) {
            Logger.log(e);
        }

        return null;
    }

    /**
     * This is the fallback for streams whose bounds cannot be read directly. The whole stream is
     * buffered and the bounds are decoded from the bytes, which are returned too, so the pixels
     * can be decoded without reading the source again. The result is null for a null or empty
     * stream, a read failure or undecodable data.
     */
    public static Pair<BitmapFactory.Options, byte[]> decodeBitmapOptionCompat(@Nullable InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        byte[] inputStreamData = convertByteArrayFromInputStream(inputStream);
        if (inputStreamData == null || inputStreamData.length == 0) {
            return null;
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(inputStreamData, 0, inputStreamData.length, options);
            if (-1 == options.outWidth || -1 == options.outHeight) {
                return null;
            }

            return new Pair<>(options, inputStreamData);
        } catch (Exception e) {
            Logger.log(e);
        }

        return null;
    }

    @Nullable
    private static byte[] convertByteArrayFromInputStream(@NonNull InputStream inputStream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
        byte[] buffer = ByteArrayPool.getInstance().getBuf(2048);

        boolean isSuccess = false;
        try {
            int count = 0;
            count = inputStream.read(buffer);
            while (count > 0) {
                output.write(buffer, 0, count);
                count = inputStream.read(buffer);
            }

            isSuccess = true;
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream);
        }

        return isSuccess ? output.toByteArray() : null;
    }

    @Nullable
    public static Bitmap getBitmapByWidthHeight(@NonNull File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = decodeBitmapOption(file);
        if (options == null) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        CommonResultBean<Bitmap> decodeResult = decodeBitmapBySampleSize(file, options.inSampleSize);
        if (decodeResult.success) {
            return decodeResult.result;
        } else if (decodeResult.errCode != 1001) {
            return null;
        } else {
            options.inSampleSize *= 2;
            decodeResult = decodeBitmapBySampleSize(file, options.inSampleSize);

            if (decodeResult.success) {
                return decodeResult.result;
            } else if (decodeResult.errCode != 1001) {
                return null;
            } else {
                options.inSampleSize *= 2;
                decodeResult = decodeBitmapBySampleSize(file, options.inSampleSize);

                if (decodeResult.success) {
                    return decodeResult.result;
                } else if (decodeResult.errCode != 1001) {
                    return null;
                } else {
                    return null;
                }
            }
        }
    }

    @Nullable
    public static Bitmap getBitmapByWidthHeightFromExFile(@NonNull IExFileStorage fileStorage,
                                                          @NonNull String dir,
                                                          @NonNull String fileName,
                                                          int maxWidth,
                                                          int maxHeight) {
        byte[] convertByteArray = null;

        InputStream inputStream = fileStorage.getInputStream(dir, fileName, null);
        BitmapFactory.Options options = decodeBitmapOption(inputStream);
        SimpleMethodUtils.closeAutoCloseable(inputStream);

        if (options == null) {
            inputStream = fileStorage.getInputStream(dir, fileName, null);
            Pair<BitmapFactory.Options, byte[]> decodeResult = decodeBitmapOptionCompat(inputStream);
            SimpleMethodUtils.closeAutoCloseable(inputStream);

            if (decodeResult == null || decodeResult.first == null || decodeResult.second == null || decodeResult.second.length == 0) {
                return null;
            } else {
                options = decodeResult.first;
                convertByteArray = decodeResult.second;
            }
        }

        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        // Leaving this null when bytes were buffered makes decodeBitmapBySampleSize take the
        // byte-array branch.
        inputStream = null;
        if (convertByteArray == null) {
            inputStream = fileStorage.getInputStream(dir, fileName, null);
        }
        CommonResultBean<Bitmap> decodeResult = decodeBitmapBySampleSize(inputStream, convertByteArray, options.inSampleSize);
        SimpleMethodUtils.closeAutoCloseable(inputStream);

        if (decodeResult.success) {
            return decodeResult.result;
        } else if (decodeResult.errCode != 1001) {
            return null;
        } else {
            options.inSampleSize *= 2;
            inputStream = null;
            if (convertByteArray == null) {
                inputStream = fileStorage.getInputStream(dir, fileName, null);
            }
            decodeResult = decodeBitmapBySampleSize(inputStream, convertByteArray, options.inSampleSize);
            SimpleMethodUtils.closeAutoCloseable(inputStream);

            if (decodeResult.success) {
                return decodeResult.result;
            } else if (decodeResult.errCode != 1001) {
                return null;
            } else {
                options.inSampleSize *= 2;
                inputStream = null;
                if (convertByteArray == null) {
                    inputStream = fileStorage.getInputStream(dir, fileName, null);
                }
                decodeResult = decodeBitmapBySampleSize(inputStream, convertByteArray, options.inSampleSize);
                SimpleMethodUtils.closeAutoCloseable(inputStream);

                if (decodeResult.success) {
                    return decodeResult.result;
                } else if (decodeResult.errCode != 1001) {
                    return null;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * A failure opening the file yields 1002, so the callers' retry loop stops instead of doubling
     * the sample size.
     */
    private static CommonResultBean<Bitmap> decodeBitmapBySampleSize(@NonNull File file, int inSampleSize) {
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            return decodeBitmapBySampleSize(inputStream, null, inSampleSize);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(inputStream);
        }

        return CommonResultBean.fail(1002, "未知异常");
    }

    /**
     * Decodes from the stream when one is given, otherwise from the byte array. Only
     * OutOfMemoryError gives 1001, the code the retry loops check. Other exceptions give 1000, and
     * a null bitmap or empty array gives 1002.
     */
    private static CommonResultBean<Bitmap> decodeBitmapBySampleSize(@Nullable InputStream inputStream,
                                                                     @Nullable byte[] convertByteArray,
                                                                     int inSampleSize) {
        if (inputStream == null && convertByteArray == null) {
            return CommonResultBean.fail(1000, "参数非法");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap retBitmap = null;

        try {
            if (inputStream != null) {
                retBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } else {
                if (convertByteArray.length > 0) {
                    retBitmap = BitmapFactory.decodeByteArray(convertByteArray, 0, convertByteArray.length, options);
                }
            }

            if (retBitmap != null) {
                return CommonResultBean.success(retBitmap);
            }
        } catch (OutOfMemoryError e) {
            Logger.log(e);
            return CommonResultBean.fail(1001, "内存溢出");
        } catch (Exception e) {
            Logger.log(e);
            return CommonResultBean.fail(1000, "解码失败");
        }

        return CommonResultBean.fail(1002, "未知异常");
    }


    /**
     * Returns the smallest power of two at which both half-dimensions divided by it fit the
     * maximums, or 1 when the image already fits. For 4000x3000 against 1280x720 the halves are
     * 2000 and 1500; 1500/1 and 1500/2 exceed 720, while 1500/4 = 375 and 2000/4 = 500 fit. The
     * result is 4, and the decoded bitmap is 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int maxWidth, int maxHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;

        if (outHeight > maxHeight || outWidth > maxWidth) {
            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;

            while ((halfHeight / inSampleSize) > maxHeight
                    || (halfWidth / inSampleSize) > maxWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
