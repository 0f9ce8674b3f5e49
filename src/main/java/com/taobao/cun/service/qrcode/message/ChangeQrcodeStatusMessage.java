/*
 * Carries one flag through the bundle message framework telling receivers whether QR scanning
 * should resume; getThreadMode requests main-thread delivery.
 */
package com.taobao.cun.service.qrcode.message;

import com.taobao.cun.bundle.framework.Message;

import java.io.Serializable;

public class ChangeQrcodeStatusMessage implements Message , Serializable{
    public boolean isResumeScan; // 是否恢复二维码扫描

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }

    public ChangeQrcodeStatusMessage(boolean isResumeScan) {
        this.isResumeScan = isResumeScan;
    }
}
