/*
 * Stand-in for the liveness SDK: turns a camera frame (NV21) into RGBA bytes.
 */
package com.alibaba.security.biometrics.build;

public class YuvConverter {

    public static void toRgba(byte[] yuv, byte[] rgba, int width, int height) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = yuv[j * width + i] & 0xff;
                int uv = frameSize + (j >> 1) * width + (i & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int p = (j * width + i) * 4;
                rgba[p] = (byte) clamp(y + 1.402f * v);
                rgba[p + 1] = (byte) clamp(y - 0.344f * u - 0.714f * v);
                rgba[p + 2] = (byte) clamp(y + 1.772f * u);
                rgba[p + 3] = (byte) 0xff;
            }
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
