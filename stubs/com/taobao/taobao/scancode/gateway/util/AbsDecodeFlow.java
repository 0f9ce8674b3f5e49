/*
 * Stand-in for the scan-code SDK: a decode flow: takes a frame or picture and gives a code result.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.graphics.Rect;

import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.v2.result.MaResult;

public abstract class AbsDecodeFlow {
    protected String name;
    protected ScancodeController scancodeController;
    AbsDecodeResultProcesser processer;

    public AbsDecodeFlow() {
    }

    public AbsDecodeFlow(String name) {
        this.name = name;
    }

    public AbsDecodeFlow(String name, ScancodeController scancodeController) {
        this.name = name;
        this.scancodeController = scancodeController;
    }

    public abstract MaResult decode(KakaLibImageWrapper image);

    /** The centred square of the picture, its side the shorter side. */
    protected Rect getDefaultRectForPicture(int width, int height) {
        int size = Math.min(width, height);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }
}
