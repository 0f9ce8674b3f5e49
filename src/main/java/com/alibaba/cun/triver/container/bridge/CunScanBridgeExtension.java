/*
 * Replaces the inherited scan behaviour with a debug log of the requested scan type; the app and
 * callback arguments are not used.
 */
package com.alibaba.cun.triver.container.bridge;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.triver.basic.scan.ScanBridgeExtension;
import com.taobao.cun.util.CunLog;

public class CunScanBridgeExtension extends ScanBridgeExtension {

    @Override
    public void scan(App app, String type, BridgeCallback callback) {
        CunLog.d("triver-scan", "call " + type);
    }
}
