package com.alibaba.security.biometrics.skin.interfaces;

import android.graphics.Bitmap;

/**
 * 皮肤解析的网络加载的转换
 */
public interface ISkinParse {
    /**
     * 将图片路径解析为Bitmap
     */
    Bitmap parseBitmap(String imgPath);

    /**
     * 资源转换为web端
     */
    String convertWebPath(String imgPath);
}
