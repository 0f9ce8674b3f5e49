/*
 * Builds a ScancodeController from the given preview controller and wires decode flows into it.
 * setDecodeResultProcesser turns a result processor into the QR and bar-code flow and registers it
 * with the controller. setDecodeFlowWithType then chooses which code kinds the preview decodes,
 * drops any kind whose switch in OrangeConfigManager disables it, and starts the preview with that
 * flow. setDecodeResultProcesser must therefore run before setDecodeFlowWithType, or the preview
 * is handed a null flow. The album flow is set on its own and touches no fields here.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.support.v4.app.FragmentActivity;

import com.taobao.android.scancode.common.object.ScancodeType;
import com.taobao.taobao.scancode.gateway.object.ScancodeMode;
import com.taobao.taobao.scancode.gateway.util.AbsDecodeFlow;
import com.taobao.taobao.scancode.gateway.util.AbsDecodeResultProcesser;
import com.taobao.taobao.scancode.gateway.util.CustomDecodeResultProcesser;
import com.taobao.taobao.scancode.gateway.util.DecodeFlowBuilder;
import com.taobao.taobao.scancode.gateway.util.DecodeResultQrFromAlbumProccesser;
import com.taobao.taobao.scancode.gateway.util.OrangeConfigManager;
import com.taobao.taobao.scancode.gateway.util.PreviewController;
import com.taobao.taobao.scancode.gateway.util.ScancodeController;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScanControlWrapper {

    /**
     * Package-private, so other classes in this package can reach the controller directly.
     */
    ScancodeController mScanController;

    private WeakReference<FragmentActivity> mOutActivityRef;

    /**
     * Stays null until setDecodeResultProcesser is called; setDecodeFlowWithType hands this field
     * to the controller as the preview flow.
     */
    private AbsDecodeFlow mDecodeQRAndBarCodeFlow;

    private AbsDecodeResultProcesser mQRAndBarProcesser;

    public ScanControlWrapper(FragmentActivity activity, PreviewController controller) {
        mScanController = new ScancodeController(controller);
        mOutActivityRef = new WeakReference<>(activity);
    }

    /**
     * Each call builds a fresh flow from the given processor, stores it, and registers it with the
     * controller.
     */
    public void setDecodeResultProcesser(CustomDecodeResultProcesser processer) {
        this.mQRAndBarProcesser = processer;
        mDecodeQRAndBarCodeFlow = DecodeFlowBuilder.buildQRAndBarCodeDecodeFlow(
                mScanController, mQRAndBarProcesser);
        mScanController.registerDecodeResultProcesser(mDecodeQRAndBarCodeFlow);
    }

    /**
     * Builds the album flow and hands it straight to the controller without storing it, so it does
     * not depend on the preview flow or on call order.
     */
    public void setAlbumDecodeFlow(DecodeResultQrFromAlbumProccesser processer) {
        AbsDecodeFlow decodeQRFromAlbumFlow = DecodeFlowBuilder.buildQRCodeFromAlbumDecodeFlow(
                mScanController, processer);
        mScanController.setmAlbumDecodeFlow(decodeQRFromAlbumFlow);
    }

    /**
     * Example: a mode listing QR and PRODUCT, with product disabled by its switch, gives a support
     * array of just [QR]. The array keeps the order of mode.values(), and a type with no case
     * below adds nothing.
     */
    public void setDecodeFlowWithType(ScancodeMode mode) {

        ArrayList<MaType> maTypes = new ArrayList<>();

        for (ScancodeType type : mode.values()) {

            switch (type) {
                case PRODUCT:
                    if (!OrangeConfigManager.previewDisableProduct()) {
                        maTypes.add(MaType.PRODUCT);
                    }

                    break;
                case QR:
                    if (!OrangeConfigManager.previewDisableQR()) {
                        maTypes.add(MaType.QR);
                    }

                    break;
                case EXPRESS:
                    if (!OrangeConfigManager.previewDisableExpress()) {
                        maTypes.add(MaType.EXPRESS);
                    }

                    break;
                case MEDICINE:
                    if (!OrangeConfigManager.previewDisableMedicine()) {
                        maTypes.add(MaType.MEDICINE);
                    }
                    break;
                // The ANTI_FAKE scan type maps to MaType.TB_ANTI_FAKE, not to a constant with the
                // same name.
                case ANTI_FAKE:
                    if (!OrangeConfigManager.previewDisableAntiFake()) {
                        maTypes.add(MaType.TB_ANTI_FAKE);
                    }
                    break;
                case GEN3:
                    if (!OrangeConfigManager.previewDisableGen3()) {
                        maTypes.add(MaType.GEN3);
                    }
                    break;
                case TB_4G:
                    if (!OrangeConfigManager.previewDisable4G()) {
                        maTypes.add(MaType.TB_4G);
                    }
                    break;
                case DM:
                    if (!OrangeConfigManager.previewDisableDM()) {
                        maTypes.add(MaType.DM);
                    }
                    break;
            }
        }

        // The array may be empty if every type is disabled, and it is still passed to the
        // controller.
        MaType[] support = new MaType[maTypes.size()];
        for (int i = 0; i < maTypes.size(); i++) {
            support[i] = maTypes.get(i);
        }

        // The types, the default flag and the flow are all set first, and startPreview is called
        // last.
        mScanController.setMaTypes(support);
        mScanController.setDefault(true);
        mScanController.setCurrentPreviewDecodeFlow(mDecodeQRAndBarCodeFlow);
        mScanController.startPreview();
    }


}
