/*
 * Builds the Alipay confirm panel and sends its two buttons into PurchaseContext's Alipay flow. In
 * the default pay status, confirm first makes the user's code the pay code. After setScan4Pay or
 * setExceptionPay the status is scan-for-pay, and confirm starts the flow with whatever pay code
 * is stored. The second button always empties the pay QR code before it starts the flow. Nothing
 * in this class sets the status back to pay.
 */
package com.alibaba.cun.minipos.settlement.preview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.pos.trade.PurchaseContext;

public class SettlementAlipayController implements View.OnClickListener {
    /**
     * Status values. They select which confirm branch in onClick runs.
     */
    private final int STATUS_PAY = 0; // 正常逻辑
    private final int STATUS_SCAN_FOR_PAY = 1;

    private int status = STATUS_PAY;
    private View content;
    private TextView tipView;
    private TextView confirmView;
    private TextView rescanView;

    public SettlementAlipayController(Context context) {
        content = View.inflate(context, R.layout.mini_pos_fragment_settlement_alipay_confirm, null);
        tipView = (TextView) content.findViewById(R.id.pos_settlement_alipay_tip);
        confirmView = (TextView) content.findViewById(R.id.pos_settlement_alipay_confirm);
        rescanView = (TextView) content.findViewById(R.id.pos_settlement_alipay_change_account);
        confirmView.setOnClickListener(this);
        rescanView.setOnClickListener(this);
    }

    public View getContent() {
        return content;
    }

    /**
     * Empties the stored pay QR code and relabels both buttons. setExceptionPay leaves the code
     * alone, so a retry starts the flow with the code that was already stored.
     */
    void setScan4Pay() {
        status = STATUS_SCAN_FOR_PAY;
        PurchaseContext.getInstance().setPayQrCode("");
        confirmView.setText(R.string.mini_pos_settlement_pay_confirm);
        rescanView.setText(R.string.mini_pos_settlement_scan_for_pay);
    }

    void setExceptionPay() {
        status = STATUS_SCAN_FOR_PAY;
        confirmView.setText(R.string.mini_pos_settlement_retry_pay);
        rescanView.setText(R.string.mini_pos_settlement_scan_for_pay);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            if (status == STATUS_PAY) {
                // 正常逻辑
                PurchaseContext.getInstance().useUserCodeAsPayCode();
                PurchaseContext.getInstance().startAliPayFlow(content.getContext());
            } else if (status == STATUS_SCAN_FOR_PAY) {
                PurchaseContext.getInstance().startAliPayFlow(content.getContext());
            }
        } else if (v == rescanView) {
            // The QR code is emptied before the flow starts, in either status.
            PurchaseContext.getInstance().setPayQrCode("");
            PurchaseContext.getInstance().startAliPayFlow(content.getContext());
        }
    }
}
