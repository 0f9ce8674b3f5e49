/*
 * Builds scan-gun input from key events: characters collect in a buffer until the enter key
 * publishes it as the result and sets a received flag. Callers poll hasReceived, read getInput,
 * then call reset.
 */
package com.alibaba.cun.assistant.module.home.qrcode;

import android.view.KeyEvent;

import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.taobao.cun.util.Logger;

public class ScanInputHelper {
    private boolean received;
    private StringBuilder scanBuffer = new StringBuilder();
    private String result = "";

    /**
     * Only key-down events count, so each press adds one character; keys with no unicode value
     * (0), such as shift, add nothing. Returns true for every event.
     */
    public boolean filterScanCode(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 66 is the enter key that ends a scan-gun input
            if (event.getKeyCode() == 66) {
                HomeTraceUtil.widgetUsed("ScanGunScanAction",null);
                received = true;
                result = scanBuffer.toString();
                // A fresh buffer starts the next scan, so characters from two scans never mix.
                scanBuffer = new StringBuilder();
                Logger.i("ScanInputHelper","result: " +result);
            } else {
                int unicodeChar = event.getUnicodeChar();
                if (unicodeChar != 0) {
                    scanBuffer.append((char) unicodeChar);
                }
                Logger.i("ScanInputHelper","filterScanCode: " +scanBuffer.toString());
            }
        }
        return true;
    }

    public boolean hasReceived() {
        return received;
    }

    /**
     * Clears the flag and result only; characters typed since the last enter stay in the buffer.
     */
    public void reset() {
        received = false;
        result = "";
    }

    public String getInput() {
        return result;
    }
}
