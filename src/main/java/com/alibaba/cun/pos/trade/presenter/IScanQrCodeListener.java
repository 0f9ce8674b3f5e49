/*
 * Receives the result of a QR scan: the scanned text, or a cancellation.
 */
package com.alibaba.cun.pos.trade.presenter;

public interface IScanQrCodeListener {
    void onScanQrCode(String qrCode);

    void onCancel();
}
