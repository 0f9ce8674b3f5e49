/*
 * Implements QrcodeService. It decodes a bitmap as a QR code through MaDecodeV2, hands scanned
 * text to QrcodeHelper, and forwards intercept registration to the process-wide
 * QrcodeInterceptManager singleton.
 */
package com.taobao.cun.service.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;
import com.taobao.cun.bundle.qrcode.QrcodeService;
import com.taobao.cun.service.qrcode.util.QrcodeHelper;
import com.taobao.taobao.scancode.v2.MaDecodeV2;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QrCodeServiceImpl implements QrcodeService{

    private List<QrcodeResultIntercept> interceptList = new CopyOnWriteArrayList<>();

    @Override
    public String decodeBitmap(@Nullable Bitmap bitmap){
        // Null or recycled bitmaps cannot be read, so they yield null instead of a decode attempt.
        if(bitmap==null || bitmap.isRecycled()){
            return null;
        }

        Bitmap copyBitmap = null;
        // Bitmaps not already in ARGB_8888 are copied into that format before decoding. The copy
        // is also attempted when getConfig returns null, because null is not equal to ARGB_8888.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            try {
                copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError error){
                // Running out of memory while copying gives up with null rather than crashing.
                return null;
            }
        }

        // If copy returned null, the original bitmap is decoded instead. Only QR codes are sought
        // here.
        MaResult maResult = MaDecodeV2.decode(copyBitmap != null ? copyBitmap : bitmap, MaType.QR);
        if(copyBitmap != null) {
            // Only the temporary copy is recycled. The caller's bitmap is left untouched.
            copyBitmap.recycle();
        }

        if(maResult==null){
            return null;
        } else {
            return maResult.getText();
        }

    }

    @Override
    public void handleByQrcode(Context context, String text) {
        // A new helper is created for each call, and the text is always treated as a QR result.
        QrcodeHelper helper = new QrcodeHelper();
        helper.handleResult(context, text, MaType.QR);
    }

    @Override
    public void registerIntercept(QrcodeResultIntercept intercept) {
        QrcodeInterceptManager.getQrcodeInterceptManager().registerIntercept(intercept);
    }

    @Override
    public void unRegisterIntercept(QrcodeResultIntercept intercept) {
        QrcodeInterceptManager.getQrcodeInterceptManager().unRegisterIntercept(intercept);
    }
}
