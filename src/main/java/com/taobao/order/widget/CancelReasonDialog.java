/*
 * Builds a list dialog from the reasons' value texts. Tapping a row passes the reason at that
 * index to the listener, and the negative button only closes the dialog.
 */
package com.taobao.order.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONArray;
import com.taobao.order.template.event.json.CancelReason;
import com.taobao.order.widget.listener.ICancelReasonResultListener;

import java.util.List;

/**
 * Lists the cancel reasons of the answer ({key, value} objects) and hands the picked one on.
 */
public class CancelReasonDialog {

    private final Activity mAct;
    private final List<CancelReason> mReasons;
    private final ICancelReasonResultListener mListener;

    public CancelReasonDialog(Activity act, JSONArray reasons, ICancelReasonResultListener listener) {
        mAct = act;
        // Converted once in the constructor; reasons must not be null, and an empty array gives a
        // dialog with no rows.
        mReasons = reasons.toJavaList(CancelReason.class);
        mListener = listener;
    }

    /** The title falls back to a plain prompt when null. */
    public void show(String title) {
        String[] texts = new String[mReasons.size()];
        for (int i = 0; i < texts.length; i++) {
            // Row i shows the value of reason i, so the click's which index maps straight back to
            // the same reason.
            texts[i] = mReasons.get(i).value;
        }
        new AlertDialog.Builder(mAct)
                .setTitle(title == null ? "请选择取消原因" : title)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any exception from the listener, including the JSONException it may
                        // declare, is caught and dropped. AlertDialog still closes the dialog
                        // after the item click.
                        try {
                            mListener.OnResult(mReasons.get(which));
                        } catch (Exception ignored) {
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
