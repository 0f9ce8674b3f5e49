/*
 * Stand-in for the liveness SDK: picks the camera's picture and preview sizes: the smallest of the
 * given shape (width over height within 0.1 of rate) at least the given size, else the largest.
 */
package com.alibaba.security.biometrics.build;

import android.hardware.Camera;

import java.util.List;

public class PreviewSizeSelector {
    private static final PreviewSizeSelector INSTANCE = new PreviewSizeSelector();

    public static PreviewSizeSelector getInstance() {
        return INSTANCE;
    }

    public Camera.Size selectPictureSize(List<Camera.Size> sizes, float rate, int minWidth) {
        return select(sizes, rate, minWidth, 0);
    }

    public Camera.Size selectPreviewSize(List<Camera.Size> sizes, float rate, int minWidth, int minHeight) {
        return select(sizes, rate, minWidth, minHeight);
    }

    private static Camera.Size select(List<Camera.Size> sizes, float rate, int minWidth, int minHeight) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            boolean shape = Math.abs(size.width / (float) size.height - rate) <= 0.1f;
            if (shape && size.width >= minWidth && size.height >= minHeight
                    && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }
}
