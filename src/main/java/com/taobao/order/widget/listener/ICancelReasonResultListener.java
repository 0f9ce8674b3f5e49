package com.taobao.order.widget.listener;

import com.taobao.order.template.event.json.CancelReason;

import org.json.JSONException;

/**
 * The reason picked in a CancelReasonDialog.
 */
public interface ICancelReasonResultListener {
    void OnResult(CancelReason bean) throws JSONException;
}
