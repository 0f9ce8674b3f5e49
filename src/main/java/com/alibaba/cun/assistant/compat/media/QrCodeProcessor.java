/*
 * Handles the text of a scanned QR code. A non-empty result is first offered to each registered
 * intercept in order, and the first one that accepts it ends handling. Otherwise, text that parses
 * as a URI with a non-blank scheme goes to the platform router, and anything else is shown in a
 * dialog whose right button copies it to the clipboard. Only one dialog is held at a time in
 * mDialog, which dismissDialog clears.
 */
package com.alibaba.cun.assistant.compat.media;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.cun.assistant.R;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.processor.IQrCodeProcessor;
import com.taobao.cun.bundle.qrcode.QrcodeResultIntercept;
import com.taobao.cun.service.qrcode.QrcodeInterceptManager;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;

import java.net.URI;

@Keep
public final class QrCodeProcessor implements IQrCodeProcessor {
    /**
     * Dialog kinds that showResultDialog can build; each picks the right button's label and what
     * that button does.
     */
    private static final int TYPE_GOTO_OUTER_BROWSER = 1;
    private static final int TYPE_NO_NETWORK = 2;
    private static final int TYPE_RESPONSE_TEXT = 3;
    /**
     * The dialog currently shown, or null. While it is set, showResultDialog shows nothing, so a
     * second result is dropped until this one is dismissed or cancelled.
     */
    private Dialog mDialog;

    @Override
    public boolean processQrCode(@NonNull Context context, @NonNull String rawResult) {
        // Empty text returns false and is not handled; any other text returns true whichever path
        // parseResult takes.
        if (TextUtils.isEmpty(rawResult)) {
            return false;
        }
        parseResult(context, rawResult);
        return true;
    }

    public void parseResult(Context mContext, String codeString) {
        if (handleIntercept(codeString)) {
            return;
        }
        URI uri = null;
        try {
            // URI.create throws IllegalArgumentException for text that is not valid URI syntax,
            // such as text containing a space; uri then stays null and the text goes to the
            // dialog.
            uri = URI.create(codeString);
        } catch (IllegalArgumentException e) {
            Logger.e("qrcode","not a url,url = " + codeString);
        }
        if(uri != null) {
            String scheme = uri.getScheme();
            if(scheme != null && scheme.trim().length() != 0){
                BundlePlatform.router(mContext,codeString);
                return;
            }
        }
        showResultDialog(mContext, codeString, TYPE_RESPONSE_TEXT);
    }

    private boolean handleIntercept(String result) {
        // Intercepts are tried in list order, and the first one returning true stops the loop.
        for (QrcodeResultIntercept intercept : QrcodeInterceptManager.getQrcodeInterceptManager().getInterceptList()) {
            if (intercept.doIntercept(result)) {
                return true;
            }
        }
        return false;
    }

    private void showResultDialog(Context mContext, String codeString, final int type) {
        if (mDialog != null) {
            return;
        }
        // A type outside the three constants leaves rightText null.
        String rightText = null;
        switch (type) {
            case TYPE_NO_NETWORK:
                rightText = mContext.getString(R.string.qr_dialog_setting);
                break;
            case TYPE_GOTO_OUTER_BROWSER:
                rightText = mContext.getString(R.string.qr_dialog_goto);
                break;
            case TYPE_RESPONSE_TEXT:
                rightText = mContext.getString(R.string.qr_dialog_copy);
                break;
            default:
                break;
        }
        // Final copies so the anonymous listeners below can capture them.
        final String finalCodeString = codeString;
        final Context finalMContext = mContext;
        mDialog = UIHelper.showAliInfoDialog(mContext, mContext.getString(R.string.qr_dialog_title), codeString,
                mContext.getString(R.string.qr_dialog_left), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                }, null, null, rightText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog and clears mDialog before acting, so a later result
                        // can open a new dialog.
                        dismissDialog();
                        Intent intent;
                        ClipboardManager clipboardManager;
                        switch (type) {
                            case TYPE_NO_NETWORK:
                                // Opens the system wireless settings screen.
                                intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                                finalMContext.startActivity(intent);
                                break;
                            case TYPE_GOTO_OUTER_BROWSER:
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(finalCodeString));
                                finalMContext.startActivity(intent);
                                break;
                            case TYPE_RESPONSE_TEXT:
                                // Copies the raw text to the clipboard and shows a success toast.
                                clipboardManager =
                                        (ClipboardManager)finalMContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setText(finalCodeString);
                                UIHelper.showToastByType(finalMContext,UIHelper.TOAST_TYPE_SUCCESS,finalMContext.getString(R.string.qr_copy_success));
                                break;
                            default:
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling, for example with the back key, also clears mDialog; without
                        // this, the guard at the top of showResultDialog would block every later
                        // dialog.
                        dismissDialog();
                    }
                });
    }

    public void dismissDialog() {
        if (mDialog != null) {
            // Nulled after dismissing, so repeated calls do nothing.
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
