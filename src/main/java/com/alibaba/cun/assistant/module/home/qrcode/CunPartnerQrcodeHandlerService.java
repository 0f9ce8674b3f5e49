/*
 * Handles barcodes fed into the scanner screen by showing a bottom dialog that loads express
 * notice data for the barcode, and can pass raw scan results straight to WorkQrcodeService instead
 * of the base handler. init reads an intent extra and the current orientation. onInputBarcode
 * marks the scan UI as processing, builds the dialog once, shows it over the activity content and
 * asks the notice view to load the barcode. A ChangeQrcodeStatusMessage(false) is posted when
 * loading ends while the dialog is still open, and (true) is posted when the next-scan button is
 * tapped or the dialog is dismissed. The orientation flag only sizes the dialog when it is first
 * built; later orientation changes update the flag but do not resize an existing dialog.
 */
package com.alibaba.cun.assistant.module.home.qrcode;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.tools.QRCodeTraceUtil;
import com.alibaba.cun.assistant.work.widget.BottomPushDialog;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.service.qrcode.internal.CunQrCodeHandlerService;
import com.taobao.cun.service.qrcode.internal.IQrCodeUI;
import com.taobao.cun.service.qrcode.internal.ScanCallback;
import com.taobao.cun.service.qrcode.internal.WorkQrcodeService;
import com.taobao.cun.service.qrcode.message.ChangeQrcodeStatusMessage;
import com.taobao.cun.service.qrcode.util.QrCodeUtils;
import com.taobao.cun.service.qrcode.view.ExpressNoticeView;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.taobao.scancode.v2.result.MaType;

/**
 * 扫描base二维码处理
 *
 */
public class CunPartnerQrcodeHandlerService extends CunQrCodeHandlerService implements BottomPushDialog.OnDismissListener {
    /**
     * Built lazily by buildExpressNoticeDialog and reused for every later barcode; set to null in
     * onDestroy.
     */
    private BottomPushDialog bottomPushDialog;
    private ExpressNoticeView expressNoticeView;
    private View nextScanBtn;
    /**
     * Only the string extra "notAutoDisMissScanView" parsed as true (any case of "true") enables
     * it; when true, justResultScanCode skips the base class handling.
     */
    private boolean notAutoDisMissScanView;

    /**
     * Read only when the dialog is built, to choose its width and height.
     */
    private boolean isLandScreen;

    @Override
    public void init(IQrCodeUI qrCodeUI, Activity activity) {
        super.init(qrCodeUI, activity);
        // An absent or blank extra leaves the flag at its default of false.
        if (StringUtil.isNotBlank(activity.getIntent().getStringExtra("notAutoDisMissScanView"))) {
            this.notAutoDisMissScanView = Boolean.parseBoolean(activity.getIntent().getStringExtra("notAutoDisMissScanView"));
        }

        isLandScreen = isLandScreen();
    }

    @Override
    public void onChangeScanType() {
        // Switching scan type closes any notice dialog that is still open.
        if (bottomPushDialog != null ) {
            bottomPushDialog.dismiss();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandScreen) {
        this.isLandScreen = isLandScreen;
    }

    /**
     * Needs expressNoticeView, which only buildExpressNoticeDialog assigns, so the dialog must be
     * built before this is called.
     */
    public void showExpressNotice(String barcode) {
        expressNoticeView.loadData(barcode, new ExpressNoticeView.LoadExpressCallback() {
            @Override
            public void onComplete(boolean result) {
                // A result that arrives after the dialog has closed is dropped, so it neither
                // posts a status nor shows the button.
                if (bottomPushDialog == null || !bottomPushDialog.isShowing()) {
                    return;
                }

                // Both outcomes post false and reveal the next-scan button, so the user can move
                // on whether or not loading succeeded.
                if (result) {
                    BundlePlatform.postMessage(new ChangeQrcodeStatusMessage(false));
                    nextScanBtn.setVisibility(View.VISIBLE);
                } else {
                    BundlePlatform.postMessage(new ChangeQrcodeStatusMessage(false));
                    nextScanBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void buildExpressNoticeDialog() {
        if (bottomPushDialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.qrcode_dialog_express_notice, null);
            bottomPushDialog = new BottomPushDialog(view);
            bottomPushDialog.setOutSideTouchAble(false);
            bottomPushDialog.setDarkAble(false);
            // Landscape uses screen height for width and screen height minus 40dp for height.
            // Portrait uses screen width minus 16dp per side and half the screen height; at
            // density 3 on a 1080 px wide screen that is 1080 - 2*48 = 984 px. All sizes come from
            // the top activity, not the stored activity.
            if (isLandScreen) {
                bottomPushDialog.setWidth(UIHelper.getScreenHeight(CunAppActivitiesManager.getTopActivityInstance()));
                bottomPushDialog.setHeight(UIHelper.getScreenHeight(CunAppActivitiesManager.getTopActivityInstance()) - UIHelper.dip2px(CunAppActivitiesManager.getTopActivityInstance(), 40));
            } else {
                bottomPushDialog.setWidth(UIHelper.getScreenWidth(CunAppActivitiesManager.getTopActivityInstance()) - 2 * UIHelper.dip2px(CunAppActivitiesManager.getTopActivityInstance(), 16));
                bottomPushDialog.setHeight(UIHelper.getScreenHeight(CunAppActivitiesManager.getTopActivityInstance()) / 2);
            }
            bottomPushDialog.setAnimStyle(R.style.pop_window_anim_style);
            expressNoticeView = (ExpressNoticeView) view.findViewById(R.id.dialog_express_notice_view);
            nextScanBtn = (TextView) view.findViewById(R.id.dialog_express_button);
            nextScanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts true and closes the dialog if it is still showing, then records the
                    // tap.
                    BundlePlatform.postMessage(new ChangeQrcodeStatusMessage(true));
                    if (bottomPushDialog != null && bottomPushDialog.isShowing()) {
                        bottomPushDialog.dismiss();
                    }
                    QRCodeTraceUtil.widgetUsed("ScanNextBarCode", null);
                }
            });

        }

    }

    @Override
    public void onInputBarcode(String barcode) {
        // Sets the processing flag on the scan UI; justResultScanCode clears it in its
        // pass-through path.
        if (qrCodeUI != null) {
            qrCodeUI.setProcessScan(true);
        }
        // Only the first barcode inflates the layout; later barcodes reuse the same dialog and
        // views.
        if (bottomPushDialog == null) buildExpressNoticeDialog();
        if (activity != null) {
            View view = activity.findViewById(android.R.id.content);
            // The dialog is anchored to the activity's content root; without it nothing is shown
            // or loaded. The dismiss listener is set again on each show.
            if (view != null) {
                bottomPushDialog.show(view);
                bottomPushDialog.setOnDismissListener(this);
                showExpressNotice(barcode);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomPushDialog != null) {
            bottomPushDialog = null;
        }
    }

    @Override
    public void justResultScanCode(String code, MaType type) {
        // Pass-through mode converts the type, hands code and type to WorkQrcodeService, stops
        // scanning and clears the processing flag.
        if (notAutoDisMissScanView) {
            ScanCallback.ScanResult scanResult = new ScanCallback.ScanResult();
            scanResult.code = code;
            scanResult.type = QrCodeUtils.parseOriginalMaType(type);
            BundlePlatform.getService(WorkQrcodeService.class).onResult(scanResult);
            BundlePlatform.getService(WorkQrcodeService.class).stopScan();
            if (this.qrCodeUI != null) {
                this.qrCodeUI.setProcessScan(false);
            }
        } else {
            super.justResultScanCode(code, type);
        }

    }

    @Override
    public void onDismiss() {
        // Posts true on every dismissal, the counterpart of the false posted after loading.
        BundlePlatform.postMessage(new ChangeQrcodeStatusMessage(true));
    }


}
