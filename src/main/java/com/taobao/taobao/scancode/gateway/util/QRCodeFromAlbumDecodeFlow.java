/*
 * Decodes a code from an album image rather than a preview frame, reusing the parent's
 * constructors and its decodeV3 wrapping. decode returns null when the image path is empty or
 * nothing is found. Otherwise it decodes from the image location with a fixed mode value, reports
 * the timing through StatMonitor and keeps only the result's type and text in an AlbumMaResult.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.text.TextUtils;

import com.taobao.taobao.scancode.gateway.monitor.StatMonitor;
import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.v2.MaDecodeV2;
import com.taobao.taobao.scancode.v2.result.MaResult;

public class QRCodeFromAlbumDecodeFlow extends QRAndBarCodeDecodeFlow {

    public QRCodeFromAlbumDecodeFlow() {
    }

    public QRCodeFromAlbumDecodeFlow(String name, ScancodeController scancodeController) {
        super(name, scancodeController);
    }

    public QRCodeFromAlbumDecodeFlow(String name) {
        super(name);
    }

    @Override
    public AlbumMaResult decode(KakaLibImageWrapper image) {
        if (!TextUtils.isEmpty(image.getImagePath())) {
            MaResult albumResult = null;
            long decodeStartTime = System.currentTimeMillis();
            albumResult = MaDecodeV2.decode(image.getImageLocation(), 36607,
                    image.getImageContext());
            long timeCostDecode = System.currentTimeMillis() - decodeStartTime;
            StatMonitor.commitDecodeAlbumUseTs(timeCostDecode, albumResult);
            if (albumResult != null) {
                return new AlbumMaResult(albumResult.getType(), albumResult.getText());
            }
        }
        return null;
    }
}
