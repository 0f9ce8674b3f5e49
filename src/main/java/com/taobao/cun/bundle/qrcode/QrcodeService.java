package com.taobao.cun.bundle.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

public interface QrcodeService {

    /**
     * 二维码解析 对bitmap进行二维码解码
     * @param bitmap 传入的bitmap
     * @return 解码后的文本内容
     */
    String decodeBitmap(@Nullable Bitmap bitmap);


    /**
     * 处理二维码扫描结果
     *
     * @param context 当前上下文
     * @param qrcodeResult 二维码的内容
     */
    void handleByQrcode(Context context, String qrcodeResult);


    /**
     * 注册拦截器
     * @param intercept 拦截器
     */
    void registerIntercept(QrcodeResultIntercept intercept);

    /**
     * 反注册拦截器
     * @param intercept 拦截器
     */
    void unRegisterIntercept(QrcodeResultIntercept intercept);
}
