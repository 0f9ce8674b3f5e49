/*
 * Contract for a scan-result handler: set up with a UI and an activity through init, then given
 * scan results, typed barcodes and screen events until onDestroy.
 */
package com.taobao.cun.service.qrcode.internal;

import android.app.Activity;

import com.taobao.taobao.scancode.v2.result.MaType;

public interface QrcodeHandlerService {
	
	void handleResult(String result, MaType type);
	
	void init(IQrCodeUI qrCodeUI, Activity activity);
	
	void justResultScanCode(String scanCode,MaType type);
	
	void onInputBarcode(String barcode);
	
	void onOrientationChanged(boolean isLandscape);
	
	void onChangeScanType();
	
	void onDestroy();
}
