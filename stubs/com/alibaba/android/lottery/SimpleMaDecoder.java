/*
 * Stand-in for the lottery-code SDK's decoder. Its lottery-code engine is not rebuilt: a frame is
 * read with the scan-code decoder stand-in, and a code found is a single code (dmType 11).
 */
package com.alibaba.android.lottery;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.taobao.taobao.scancode.v2.MaDecodeV2;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

public class SimpleMaDecoder {
    /** The last frame's grey plane, kept between frames; cleared when the page pauses. */
    public static byte[] sGreyData;

    public static SimpleResult decode(YuvImage image, Rect rect) {
        MaResult result = MaDecodeV2.decode(image, rect, MaType.values());
        if (result == null) {
            return null;
        }
        SimpleResult simpleResult = new SimpleResult(result.getType().ordinal(), result.getText());
        simpleResult.setDmType(11);
        return simpleResult;
    }
}
