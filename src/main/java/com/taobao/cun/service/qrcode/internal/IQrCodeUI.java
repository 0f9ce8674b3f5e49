/*
 * Scanner screen contract: it receives decoded results, toggles whether scanning is active, and
 * supplies the decode area and code type.
 */
package com.taobao.cun.service.qrcode.internal;

import android.graphics.Rect;

import com.taobao.cun.service.qrcode.DecodeCodeType;
import com.taobao.taobao.scancode.v2.result.MaType;

public interface IQrCodeUI {
	void handleResult(String code, MaType type);
	boolean isProcessScan();
	void setProcessScan(boolean processScan);
	Rect buildDecodeRect(int width, int height);
	DecodeCodeType getDecodeType();
}
