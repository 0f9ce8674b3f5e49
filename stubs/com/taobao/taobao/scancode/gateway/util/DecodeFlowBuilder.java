/*
 * Stand-in for the scan-code SDK: builds the decode flows (the tree's own flows), each handing its
 * result to its handler.
 */
package com.taobao.taobao.scancode.gateway.util;

public class DecodeFlowBuilder {

    public static AbsDecodeFlow buildQRAndBarCodeDecodeFlow(ScancodeController controller, AbsDecodeResultProcesser processer) {
        AbsDecodeFlow flow = new QRAndBarCodeDecodeFlow("QRAndBarCode", controller);
        flow.processer = processer;
        return flow;
    }

    public static AbsDecodeFlow buildQRCodeFromAlbumDecodeFlow(ScancodeController controller, AbsDecodeResultProcesser processer) {
        AbsDecodeFlow flow = new QRCodeFromAlbumDecodeFlow("QRCodeFromAlbum", controller);
        flow.processer = processer;
        return flow;
    }
}
