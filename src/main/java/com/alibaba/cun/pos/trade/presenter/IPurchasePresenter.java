/*
 * Presenter contract for the purchase flow. It covers scanning customer and payment QR codes, with
 * results delivered to IScanQrCodeListener, and moving on to settlement. It also covers toasts and
 * progress dialogs, including a cancelable one, and resetting state.
 */
package com.alibaba.cun.pos.trade.presenter;

import android.content.Context;
import android.content.DialogInterface;

public interface IPurchasePresenter {
    void scanUserQrCode(Context context, IScanQrCodeListener listener);

    /**
     * The payment scan also takes the chosen delivery address id.
     */
    void scanPayQrCode(Context context, String addressId, IScanQrCodeListener listener);

    void gotoSettlement(Context context);

    void showToast(Context context, String msg);

    void showProgress(Context context);

    void showProgress(Context context, String msg);

    void showCancelableProgress(Context context, DialogInterface.OnCancelListener listener);

    void hideProgress();

    void reset();
}
