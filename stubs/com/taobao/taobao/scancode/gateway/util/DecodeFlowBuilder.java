/*
 * Stand-in for the scan-code SDK: builds the decode flows, each handing its result to its handler.
 */
package com.taobao.taobao.scancode.gateway.util;

import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;
import com.taobao.taobao.scancode.v2.MaDecodeV2;
import com.taobao.taobao.scancode.v2.result.MaResult;

public class DecodeFlowBuilder {

    public static AbsDecodeFlow buildQRAndBarCodeDecodeFlow(ScancodeController controller, AbsDecodeResultProcesser processer) {
        AbsDecodeFlow flow = new AbsDecodeFlow("QRAndBarCode", controller) {
            @Override
            public MaResult decode(KakaLibImageWrapper image) {
                return image == null ? null : MaDecodeV2.decode(image.getYuvImageFromByteDatas(), null, image.getMatypes());
            }
        };
        flow.processer = processer;
        return flow;
    }

    public static AbsDecodeFlow buildQRCodeFromAlbumDecodeFlow(ScancodeController controller, AbsDecodeResultProcesser processer) {
        AbsDecodeFlow flow = new AbsDecodeFlow("QRCodeFromAlbum", controller) {
            @Override
            public MaResult decode(KakaLibImageWrapper image) {
                return image == null ? null : MaDecodeV2.decode(image.getImagePath(), 1024);
            }
        };
        flow.processer = processer;
        return flow;
    }
}
