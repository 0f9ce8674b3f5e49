/*
 * Shows a message-only alert on top of AbsTradeDialog, rendering the text in a TextView at 16 dip.
 * Back presses and outside touches cannot dismiss it. Any button whose listener the caller has not
 * set simply dismisses the dialog.
 */
package com.taobao.android.trade.ui.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.trade.uikit.R;

public class TradeAlertDialog extends AbsTradeDialog {

    protected String mMsg;
    protected int mMsgResId = -1;

    protected TextView tvMsg;

    @Override
    protected View getContentView(ViewGroup parent) {
        tvMsg = new TextView(getActivity());
        tvMsg.setTextColor(getResources().getColor(R.color.TC_A_H));
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // A message resource id other than -1 takes priority over the string from
        // setMessage(String).
        tvMsg.setText(mMsgResId != -1 ? getResources().getString(mMsgResId) : mMsg);
        return tvMsg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View.OnClickListener defaultClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        setCancelable(false);

        // The default listeners are filled in before super.onCreateView, which is where they get
        // attached to the buttons.
        if (mConfirmButtonClickedListener == null){
            setConfirmButtonClickListener(defaultClickListener);
        }

        if (mCancelButtonClickedListener == null){
            setCancelButtonClickListener(defaultClickListener);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setMessage(String msg){
        mMsg = msg;
    }

    public void setMessage(int resId){
        mMsgResId = resId;
    }
}
