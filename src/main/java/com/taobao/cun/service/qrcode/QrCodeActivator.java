/*
 * Bundle activator for the scan feature. selfStart first copies start-up parameters into the
 * static fields of QrcodeInnerConstants, then registers three global services and a one-shot
 * receiver that adds the Weex scan component once Weex reports it is ready. lazyInit registers the
 * JS bridge plugin later, and selfStop removes the QrcodeService and the bridge. Values written in
 * setActivatorParams are read later by QRCodeActivity when it decides which buttons to show and
 * which tracking names to report.
 */
package com.taobao.cun.service.qrcode;

import android.util.Log;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.browser.BrowserService;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexInitCompletedMessage;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.qrcode.QrcodeService;
import com.taobao.cun.service.qrcode.internal.CunQrCodeHandlerService;
import com.taobao.cun.service.qrcode.internal.QrcodeHandlerService;
import com.taobao.cun.service.qrcode.internal.WorkQrcodeService;
import com.taobao.cun.service.qrcode.internal.WorkQrcodeServiceImpl;
import com.taobao.cun.service.qrcode.jsbridge.CunScanPlugin;
import com.taobao.cun.service.qrcode.weex.CunWeexScanView;
import com.taobao.cun.util.Logger;

import java.util.Map;

@BundleActivator
public class QrCodeActivator extends IniBundleActivator {

    private static final String TAG = "QrCodeActivator";

    @Override
    public void selfStart(Map<String, Object> map) {
        // Parameters are applied before any service is registered, so anything reading
        // QrcodeInnerConstants through these services sees the configured values.
        setActivatorParams(map);
        // 注册 Service
        BundlePlatform.registerGlobalService(QrcodeService.class,
                new QrCodeServiceImpl());
        BundlePlatform.registerGlobalService(QrcodeHandlerService.class,
            new CunQrCodeHandlerService());
        BundlePlatform.registerGlobalService(WorkQrcodeService.class,
        		new WorkQrcodeServiceImpl());

        // The scan view cannot be registered until Weex has initialised, so registration waits for
        // the init-completed message.
        BundlePlatform.registerMessageReceiver(CunWeexInitCompletedMessage.class,
            new QrCodeWeexTask());

    }

    @Override
    public void lazyInit() {
        // The base lazy initialisation runs before the bridge is added.
        super.lazyInit();
        //jsbridge 在延迟初始化时注册
        registerJsBridge();
    }

    public void registerJsBridge() {
        // The bridge is registered through the platform BrowserService.
        BrowserService browserService = BundlePlatform.getService(BrowserService.class);

        browserService.registerJsPlugin("CUNScan", CunScanPlugin.class);
        // The alias is registered with four names, and unRegisterJsBridge removes it by the first
        // two, so those two must stay in step with this call.
        browserService.registerAlias("ScanService","codeScanning","CUNScan","scan");

    }

    public void unRegisterJsBridge() {
        BrowserService browserService = BundlePlatform.getService(BrowserService.class);
        browserService.unregisterPlugin("CUNScan");
        browserService.unregisterAlias("ScanService", "codeScanning");
    }

    /**
     * Each key overrides its constant only when present, so absent keys keep the defaults, e.g.
     * SHOW_INPUT stays "false" and SHOW_GALLERY stays "true". A null map changes nothing. Values
     * are cast to String, so a present value of another type throws ClassCastException.
     */
    public void setActivatorParams(Map<String, Object> paramsMap){
        if(paramsMap == null) {
            return;
        }
        if(paramsMap.get(QrcodeInnerConstants.KEY_APP_ID) != null){
            QrcodeInnerConstants.APP_ID =(String)paramsMap.get(QrcodeInnerConstants.KEY_APP_ID);
        }

        if(paramsMap.get(QrcodeInnerConstants.KEY_DEFAULT_SERVER_PATTEN) != null) {
            QrcodeInnerConstants.DEFAULT_SERVER_PATTERN = (String) paramsMap.get(QrcodeInnerConstants.KEY_DEFAULT_SERVER_PATTEN);
        }

        if(paramsMap.get(QrcodeInnerConstants.KEY_SHOW_INPUT) != null) {
            QrcodeInnerConstants.SHOW_INPUT = (String) paramsMap.get(QrcodeInnerConstants.KEY_SHOW_INPUT);
        }
        if(paramsMap.get(QrcodeInnerConstants.KEY_INPUT_COLOR) != null) {
            QrcodeInnerConstants.INPUT_COLOR = (String) paramsMap.get(QrcodeInnerConstants.KEY_INPUT_COLOR);
        }
        if(paramsMap.get(QrcodeInnerConstants.KEY_SHOW_GALLERY) != null) {
            QrcodeInnerConstants.SHOW_GALLERY = (String) paramsMap.get(QrcodeInnerConstants.KEY_SHOW_GALLERY);
        }
        if(paramsMap.get(QrcodeInnerConstants.KEY_PAGE_QRCODE_MAIN_NAME) != null) {
            QrcodeInnerConstants.PAGE_QRCODE_MAIN_NAME = (String) paramsMap.get(QrcodeInnerConstants.KEY_PAGE_QRCODE_MAIN_NAME);
        }
        if(paramsMap.get(QrcodeInnerConstants.KEY_SPM_QRCODE_MAIN_NAME) != null) {
            QrcodeInnerConstants.SPM_QRCODE_MAIN_NAME = (String) paramsMap.get(QrcodeInnerConstants.KEY_SPM_QRCODE_MAIN_NAME);
        }

        // Logs the resulting values, whether defaults or overrides, at verbose level for checking
        // the configuration.
        Log.v(TAG, String.format("appId = %s,defaultPattern = %s,showInput = %s,showGallery = %s," +
                        "pageName = %s,spm = %s", QrcodeInnerConstants.APP_ID,
                QrcodeInnerConstants.DEFAULT_SERVER_PATTERN,QrcodeInnerConstants.SHOW_INPUT,
                QrcodeInnerConstants.SHOW_GALLERY,QrcodeInnerConstants.PAGE_QRCODE_MAIN_NAME,
                QrcodeInnerConstants.SPM_QRCODE_MAIN_NAME));

    }

    @Override
    public void selfStop() {
        super.selfStop();
        // Only the QrcodeService registration is removed here, along with the JS bridge.
        BundlePlatform.unregisterGlobalService(QrcodeService.class);
        unRegisterJsBridge();
    }

    @Override
    public String getConfigFilename() {
        // Name of the configuration file handed to the ini-based activator base class.
        return "qrcode_config.ini";
    }

    /**
     * Receiver that runs once: it unregisters itself before doing any work, so a repeated init
     * message does not register the components twice.
     */
    static class QrCodeWeexTask implements MessageReceiver<CunWeexInitCompletedMessage> {
        private QrCodeWeexTask() {
        }

        @Override
        public void onMessage(CunWeexInitCompletedMessage message) {
            BundlePlatform.unregisterMessageReceiver(CunWeexInitCompletedMessage.class, this);
            Logger.d(TAG, "WeexInitCompleted", "register CunScanView");

            CunWeexService weexService = BundlePlatform.getService(CunWeexService.class);
            // The same view class is registered under two spellings of the component name, so
            // either spelling can be used.
            weexService.registerComponent("CunScanView", CunWeexScanView.class);
            weexService.registerComponent("cunscanview", CunWeexScanView.class);
        }
    }
}
