package com.taobao.cun.bundle.foundation.media.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.TypedValue;

/**
 * Draws watermark text onto photos.
 */
public final class WaterMaskUtils {
    private WaterMaskUtils() {
    }

    /**
     * Draws the text at the bottom left of a copy of the bitmap; sizes are in dp: the text size,
     * the left padding and the distance of the text's baseline from the bottom.
     */
    public static Bitmap drawTextToLeftBottom(@NonNull Context context, @NonNull Bitmap bitmap, @NonNull String text,
                                              int size, int color, int paddingLeft, int paddingBottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp2px(context, size));
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap result = bitmap.copy(config, true);
        Canvas canvas = new Canvas(result);
        canvas.drawText(text, dp2px(context, paddingLeft), result.getHeight() - dp2px(context, paddingBottom), paint);
        return result;
    }

    private static float dp2px(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
