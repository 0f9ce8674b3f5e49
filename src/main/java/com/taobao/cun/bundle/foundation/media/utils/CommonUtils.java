/*
 * Tests a GetPhotoResultType bit set for the requested result kinds, and encodes a Bitmap as
 * Base64 text.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import com.taobao.browser.utils.SimpleMethodUtils;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.util.Base64;
import com.taobao.cun.util.Logger;

import java.io.ByteArrayOutputStream;

public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The masks are built with GetPhotoResultType.combineResultType, one from FILEPATH and
     * H5STRING and the other from BITMAP and BASE64. A result type matches when it shares any bit
     * with a mask.
     */
    private static final int EXTRA_GPR_TYPE_MASK = GetPhotoResultType.combineResultType(GetPhotoResultType.FILEPATH, GetPhotoResultType.H5STRING);
    private static final int BITMAP_GPR_TYPE_MAST = GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP, GetPhotoResultType.BASE64);

    public static boolean hasExtraGetPhotoResultTypeExceptBitmap(int resultType) {
        return (resultType & EXTRA_GPR_TYPE_MASK) != 0;
    }

    public static boolean hasGetBitmapPhotoResyltType(int resultType) {
        return (resultType & BITMAP_GPR_TYPE_MAST) != 0;
    }

    @Nullable
    public static String encodeBitmap2Base64(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] bitmapByte = byteArrayOutputStream.toByteArray();
            return Base64.encode(bitmapByte);
        } catch (Exception| OutOfMemoryError e) {
            Logger.log(e);
        } finally {
            SimpleMethodUtils.closeAutoCloseable(byteArrayOutputStream);
        }

        return null;
    }
}
