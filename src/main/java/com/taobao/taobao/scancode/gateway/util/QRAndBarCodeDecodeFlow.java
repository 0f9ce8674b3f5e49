/*
 * Decodes QR and barcode content from a camera preview frame by cropping the YUV image to a region
 * and passing it to MaDecodeV2. decode picks one of two cropping paths based on
 * OrangeUtil.isUseOldViewFinderRect(): the legacy path builds a square from the preview size,
 * while decodeV2 maps the on-screen viewfinder rectangle into image coordinates. Both paths start
 * from getDefaultRectForPicture and keep it when rectangle data is missing. Both skip cropping
 * when the device model contains "nexus5x", time only the decode call and report it via
 * StatMonitor. decodeV3 wraps whatever decode returns with the source tag "masdk", and a null
 * image gives null.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Build;
import android.util.Log;

import com.alipay.ma.decode.DecodeType;
import com.taobao.taobao.scancode.common.util.OrangeUtil;
import com.taobao.taobao.scancode.gateway.monitor.StatMonitor;
import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.v2.MaDecodeV2;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QRAndBarCodeDecodeFlow extends AbsDecodeFlow {
    private static final String TAG = "QRAndBarCodeDecodeFlow";

    public QRAndBarCodeDecodeFlow(String name, ScancodeController scancodeController) {
        super(name, scancodeController);
    }

    public QRAndBarCodeDecodeFlow(String name) {
        super(name);
    }

    public QRAndBarCodeDecodeFlow() {
    }

    @Override
    public MaResult decode(KakaLibImageWrapper image) {
        // When the switch is off, decodeV2 handles the frame and none of the code below runs.
        if (!OrangeUtil.isUseOldViewFinderRect()) {
            return decodeV2(image);
        }
        if (image != null) {
            YuvImage yuvImage = image.getYuvImageFromByteDatas();

            // Fallback region, kept when the preview rectangle is absent or has a zero right or
            // bottom.
            Rect outputRect = getDefaultRectForPicture(yuvImage.getWidth(), yuvImage.getHeight());
            // Map the preview area into image coordinates, aligned to multiples of 8
            if (image.cameraPreviewRect != null && (image.cameraPreviewRect.right != 0
                    && image.cameraPreviewRect.bottom != 0)) {
                // Long and short sides are taken regardless of orientation, so a 1080x1920 frame
                // and a 1920x1080 frame give the same values.
                int maxSideLength = yuvImage.getWidth() > yuvImage.getHeight() ?
                        yuvImage.getWidth() : yuvImage.getHeight();
                int minSideLength = yuvImage.getWidth() > yuvImage.getHeight() ?
                        yuvImage.getHeight() : yuvImage.getWidth();
                int previewWidth = image.cameraPreviewRect.right > image.cameraPreviewRect.bottom ?
                        image.cameraPreviewRect.right : image.cameraPreviewRect.bottom;
                int previewHeight = image.cameraPreviewRect.right > image.cameraPreviewRect.bottom ?
                        image.cameraPreviewRect.bottom : image.cameraPreviewRect.right;
                float maxRatio = maxSideLength / (float) previewWidth;
                float minRatio = minSideLength / (float) previewHeight;
                // A square as tall as the preview's short side, centred on the long side. Example:
                // image 1920x1080 and preview 1080x1920 give both ratios 1.0, left (960 - 540) =
                // 420, top 0, width and height 1080.
                int rectLeft = Math.round((previewWidth / 2 - previewHeight / 2) * maxRatio);
                int rectTop = Math.round(0 * minRatio);
                int rectWidth = Math.round(previewHeight * minRatio);
                int rectHeight = Math.round(previewHeight * minRatio);
                // Integer division truncates down to a multiple of 8, so 420 becomes 416 while
                // 1080 stays 1080, giving Rect(416, 0, 1080, 1080).
                rectLeft = rectLeft / 8 * 8;
                rectTop = rectTop / 8 * 8;
                rectWidth = rectWidth / 8 * 8;
                rectHeight = rectHeight / 8 * 8;
                outputRect = new Rect(rectLeft, rectTop, rectWidth, rectHeight);


                Log.e(TAG, "rectLeft:" + rectLeft + ",rectTop:" + rectTop + ",rectWidth:" + rectWidth + ",rectHeight:" + rectHeight);
            }
            String model = android.os.Build.MODEL;
            // Lowercased with Locale.US and stripped of spaces so a name like "Nexus 5X" matches
            // whatever the device locale is.
            model = model.toLowerCase(Locale.US).replace(" ", "");
            // This model decodes the whole frame instead of a cropped region
            boolean noUseRect = false;
            if (model.contains("nexus5x")) {
                noUseRect = true;
            }

            // Timing covers only the MaDecodeV2 call, not the region calculation above.
            long decodeStartTime = System.currentTimeMillis();
            MaResult decodeResult = noUseRect ?
                    MaDecodeV2.decode(yuvImage, null, image.getMatypes())
                    : MaDecodeV2.decode(yuvImage, outputRect, image.getMatypes());
            long timeCostDecode = System.currentTimeMillis() - decodeStartTime;
            // Reported for each decode attempt, including ones that return null.
            StatMonitor.commitDecodePreviewUseTs(timeCostDecode, decodeResult);
            return decodeResult;
        }
        return null;


    }

    private MaResult decodeV2(KakaLibImageWrapper image) {


        if (image != null) {
            YuvImage yuvImage = image.getYuvImageFromByteDatas();

            Rect outputRect = getDefaultRectForPicture(yuvImage.getWidth(), yuvImage.getHeight());

            // Needs both rectangles, a nonzero preview size and a viewfinder with positive right
            // and bottom; otherwise the default region is used.
            if (image.cameraPreviewRect != null && image.viewfinderRect != null
                    && (image.cameraPreviewRect.right != 0 & image.cameraPreviewRect.bottom != 0)
                    & (image.viewfinderRect.right > 0) & (image.viewfinderRect.bottom > 0)) {
                int maxSideLength = yuvImage.getWidth() > yuvImage.getHeight() ?
                        yuvImage.getWidth() : yuvImage.getHeight();
                int minSideLength = yuvImage.getWidth() > yuvImage.getHeight() ?
                        yuvImage.getHeight() : yuvImage.getWidth();
                int previewWidth = image.cameraPreviewRect.right > image.cameraPreviewRect.bottom ?
                        image.cameraPreviewRect.right : image.cameraPreviewRect.bottom;
                int previewHeight = image.cameraPreviewRect.right > image.cameraPreviewRect.bottom ?
                        image.cameraPreviewRect.bottom : image.cameraPreviewRect.right;
                float maxRatio = maxSideLength / (float) previewWidth;
                float minRatio = minSideLength / (float) previewHeight;

                Rect viewfinderRect = image.viewfinderRect;

                // The viewfinder is rotated relative to the image frame
                int rectLeft = Math.round(viewfinderRect.top * maxRatio);
                // Viewfinder top and bottom become image x values, and preview height minus
                // viewfinder right and left become image y values. Example: preview short side
                // 1080, ratios 1.0 and viewfinder (140, 460, 940, 1260) give Rect(460, 140, 1260,
                // 940).
                int rectTop = Math.round((previewHeight - viewfinderRect.right) * minRatio);
                int rectWidth = Math.round(viewfinderRect.bottom * maxRatio);
                int rectHeight = Math.round((previewHeight - viewfinderRect.left) * minRatio);

                // No rounding to multiples of 8 is applied on this path.
                outputRect = new Rect(rectLeft, rectTop, rectWidth, rectHeight);
            }

            String model = android.os.Build.MODEL;
            model = model.toLowerCase(Locale.US).replace(" ", "");
            // This model decodes the whole frame instead of a cropped region
            boolean noUseRect = false;
            if (model.contains("nexus5x")) {
                noUseRect = true;
            }

            long decodeStartTime = System.currentTimeMillis();
            MaResult decodeResult = noUseRect ?
                    MaDecodeV2.decode(yuvImage, null, image.getMatypes())
                    : MaDecodeV2.decode(yuvImage, outputRect, image.getMatypes());
            long timeCostDecode = System.currentTimeMillis() - decodeStartTime;
            StatMonitor.commitDecodePreviewUseTs(timeCostDecode, decodeResult);
            return decodeResult;
        }
        return null;
    }

    /**
     * Calls decode through dynamic dispatch, so a subclass that overrides decode is wrapped here
     * too; a null result is still wrapped.
     */
    public MaResultWrapper decodeV3(KakaLibImageWrapper image) {
        return new MaResultWrapper(decode(image), "masdk");
    }


    /**
     * Centres a square of the short side within the frame. Example: 1000x750 gives a gap of 125,
     * rounded down to 124, and a size of 750, rounded down to 744, so RectF(124, 0, 744, 744).
     */
    private static RectF buildDefaultDecodeRegion(
            int width, int height){

        int gapVertical = (width - height) / 2;

        gapVertical = Math.abs(gapVertical);

        // Clearing the low two bits rounds a non-negative gap down to a multiple of 4.
        gapVertical = gapVertical & ~3;

        int size = Math.min(width, height);
        // Clearing the low three bits rounds the size down to a multiple of 8.
        size = size & ~7;

        return new RectF(gapVertical, 0, size, size);
    }

    /**
     * ORs every type's code value into one int; an empty array gives 0 and repeated types change
     * nothing.
     */
    private static int getModeIntValue(DecodeType[] decodeTypes) {
        int mode = 0;
        for (int i = 0; i < decodeTypes.length; i++) {
            mode = mode | decodeTypes[i].getCodeType();
        }
        return mode;
    }

    /**
     * Keeps input order, drops types without a case, and returns an empty array for null or empty
     * input.
     */
    private static DecodeType[] maTypesConvert(MaType[] types) {
        if (types == null || types.length == 0) {
            return new DecodeType[0];
        }
        List<DecodeType> decodeTypes = new ArrayList<DecodeType>();
        for (int i = 0; i < types.length; i++) {
            switch (types[i]) {
                case QR:
                    decodeTypes.add(DecodeType.QRCODE);
                    break;
                case DM:
                    decodeTypes.add(DecodeType.DMCODE);
                    break;
                case PRODUCT:
                    decodeTypes.add(DecodeType.PRODUCT);
                    break;
                case EXPRESS:
                    decodeTypes.add(DecodeType.EXPRESS);
                    break;
                case GEN3:
                    decodeTypes.add(DecodeType.GEN3);
                    break;
                // TB_ANTI_FAKE and MEDICINE both become DecodeType.MEDICINE, so passing both
                // yields it twice.
                case TB_ANTI_FAKE:
                    decodeTypes.add(DecodeType.MEDICINE);
                    break;
                case MEDICINE:
                    decodeTypes.add(DecodeType.MEDICINE);
                    break;
                default:
                    break;
            }
        }
        DecodeType[] result = new DecodeType[decodeTypes.size()];
        decodeTypes.toArray(result);
        return result;
    }

    /**
     * Pairs a decode result with a string naming its source; the fields are set only by the
     * constructor and exposed through getters.
     */
    public static class MaResultWrapper {
        private MaResult maResult;
        private String from;

        public MaResult getMaResult() {
            return maResult;
        }

        public String getFrom() {
            return from;
        }

        @Override
        public String toString() {
            return "MaResultWrapper{" +
                    "maResult=" + maResult +
                    ", from='" + from + '\'' +
                    '}';
        }

        public MaResultWrapper(MaResult maResult, String from) {
            this.maResult = maResult;
            this.from = from;
        }
    }
}
