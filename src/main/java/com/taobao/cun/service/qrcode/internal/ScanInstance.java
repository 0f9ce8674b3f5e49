/*
 * A scanner that stopScan pauses and resumeScan restarts.
 */
package com.taobao.cun.service.qrcode.internal;

public interface ScanInstance {

    void resumeScan();

    void stopScan();
}
