/*
 * Immutable options for previewing a file: whether to compress the image, plus target width and
 * height, stored as given without checks.
 */
package com.taobao.cun.bundle.foundation.media.model;

/**
 * 预览文件的附加参数。
 */
public final class PreviewFileAddition {
    public final boolean needCompressImage;
    public final int width;
    public final int height;

    public PreviewFileAddition(boolean needCompressImage, int width, int height) {
        this.needCompressImage = needCompressImage;
        this.width = width;
        this.height = height;
    }
}
