/*
 * Collects stretch segments for each axis, then build turns them into pixel divs and packs them,
 * with a header and colour slots, into the chunk a NinePatchDrawable reads. The add calls may come
 * in any order but must all come before build, which reads the lists as they stand.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes a nine-patch drawable of a plain bitmap: each segment added, given as fractions of the
 * bitmap's width or height (e.g. 0.5 to 0.51), is stretched; the rest keeps its size.
 */
class NinePatchBuilder {
    private static final int NO_COLOR = 0x00000001;

    private final List<float[]> xSegments = new ArrayList<>();
    private final List<float[]> ySegments = new ArrayList<>();

    NinePatchBuilder addStretchSegmentX(float start, float end) {
        xSegments.add(new float[]{start, end});
        return this;
    }

    NinePatchBuilder addStretchSegmentY(float start, float end) {
        ySegments.add(new float[]{start, end});
        return this;
    }

    Drawable build(Resources resources, Bitmap bitmap) {
        int[] xDivs = divs(xSegments, bitmap.getWidth());
        int[] yDivs = divs(ySegments, bitmap.getHeight());
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        // The header is 4 bytes plus seven ints, 32 bytes in all. For example, one segment per
        // axis gives 2 + 2 divs and 3 × 3 = 9 colours, so 32 + 4 × 13 = 84 bytes. Ints use the
        // device's byte order.
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        chunk.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
        for (int i = 0; i < 7; i++) {
            chunk.putInt(0); // two offsets, four paddings, colour offset
        }
        for (int d : xDivs) {
            chunk.putInt(d);
        }
        for (int d : yDivs) {
            chunk.putInt(d);
        }
        for (int i = 0; i < colors; i++) {
            chunk.putInt(NO_COLOR);
        }
        // The empty Rect gives zero padding on all four sides.
        return new NinePatchDrawable(resources, bitmap, chunk.array(), new Rect(), null);
    }

    private static int[] divs(List<float[]> segments, int size) {
        int[] divs = new int[segments.size() * 2];
        for (int i = 0; i < segments.size(); i++) {
            divs[2 * i] = Math.round(segments.get(i)[0] * size);
            // The end is forced at least one pixel past the start. For example, 0.5 to 0.51 on a
            // 10-pixel width gives 5 and round(5.1) = 5, which is raised to 6.
            divs[2 * i + 1] = Math.max(divs[2 * i] + 1, Math.round(segments.get(i)[1] * size));
        }
        return divs;
    }
}
