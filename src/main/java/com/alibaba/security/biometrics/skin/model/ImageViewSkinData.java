/*
 * Skin model for one image, holding its path and the Bitmap produced from that path. webConvert
 * rewrites the path in place and parse decodes it. If webConvert runs first, parse decodes the
 * rewritten path.
 */
package com.alibaba.security.biometrics.skin.model;

import android.graphics.Bitmap;

import com.alibaba.security.biometrics.skin.interfaces.ISkinParse;
import com.alibaba.security.common.b.a.a;

/**
 * 图片UI皮肤
 */
public class ImageViewSkinData extends BaseSkinData {

    /**
     * 图片路径
     */
    private String src;
    /**
     * 图片Bitmap
     */
    @a(d = false)
    private Bitmap srcImageBitmap;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public Bitmap getSrcImageBitmap() {
        return srcImageBitmap;
    }

    /**
     * Replaces any earlier Bitmap with whatever the parser returns for the current src.
     */
    @Override
    public void parse(ISkinParse iSkinParse) {
        this.srcImageBitmap = iSkinParse.parseBitmap(this.src);
    }

    /**
     * Overwrites src, so a second call converts a path that has already been converted.
     */
    @Override
    public void webConvert(ISkinParse iSkinParse) {
        this.src = iSkinParse.convertWebPath(this.src);
    }
}
