/*
 * Action row shown after a settlement succeeds. It offers receipt printing, a route to the service
 * order list and a route back to adding goods. update() stores the order id, and only the print
 * action uses it. Printing asks ReceiptProxy for the receipt of that id while a cancellable
 * progress dialog is shown, and prints only when the returned wrapper reports success. The
 * order-list button is hidden from construction on. The print button is shown only if the printer
 * proxy reports a printer available at construction time.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.pos.trade.receipt.ReceiptPrintHelper;
import com.alibaba.cun.minipos.settlement.data.SuccessActions;
import com.alibaba.cun.pos.hal.printer.PrinterProxy;
import com.alibaba.cun.pos.trade.data.ReceiptData;
import com.alibaba.cun.pos.trade.receipt.ReceiptProxy;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.UrlBuilder;

public class SettlementSuccessActionsHolder extends ExpandBaseHolder<SuccessActions> implements View.OnClickListener {

    TextView printReceipt = (TextView) $(R.id.mini_pos_print_receipt);
    TextView gotoOrder =  (TextView) $(R.id.mini_pos_goto_service_order);
    TextView gotoGoodsList = (TextView) $(R.id.mini_pos_goto_goods_list);

    /**
     * Set by update(). A print tap uses the id bound most recently, or null if update() has not
     * run yet.
     */
    String orderId;

    public SettlementSuccessActionsHolder(Context c) {
        super(c);
        printReceipt.setOnClickListener(this);
        gotoOrder.setOnClickListener(this);
        gotoGoodsList.setOnClickListener(this);
        // Hidden from the start. Its click branch stays wired but cannot be reached while the
        // button is gone.
        gotoOrder.setVisibility(View.GONE);
        // Printer availability is checked once here, not again on each bind.
        printReceipt.setVisibility(PrinterProxy.getInstance().isPrinterAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_fragment_settlement_success_actions;
    }

    @Override
    public void update(SuccessActions data) {
        orderId = data.getOrderId();
    }

    @Override
    public void onClick(View v) {
        if (v == printReceipt) {
            ReceiptProxy proxy = new ReceiptProxy(v.getContext(), new ReceiptProxy.ProgressDelegate() {
                ProgressDialog progress;

                @Override
                public void show(Context context, ApiExecutor executor) {
                    // Cancelling the dialog cancels the executor that the proxy handed in, which
                    // stops the pending receipt request.
                    progress = UIHelper.showProDialog(printReceipt.getContext(), "",
                            "", new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    executor.cancel();
                                }
                            });
                }

                @Override
                public void hide() {
                    // The null check allows hide() to run even when show() was never called.
                    if (progress != null) {
                        progress.hide();
                    }
                }
            });
            proxy.request(orderId, new ReceiptProxy.Callback() {
                @Override
                public void onRequestOver(ReceiptData.ReceiptWrapper data) {
                    // A failed request prints nothing, and this callback shows nothing to the
                    // user.
                    if (data.success)
                    ReceiptPrintHelper.printReceipt(data);
                }
            });
        } else if (v == gotoOrder) {
            BundlePlatform.route(content.getContext(), "serviceorder/list", null);
        } else if (v == gotoGoodsList) {
            // Builds a cunpartner link to pos/addGoods that carries the pos/condition/init runtime
            // condition, then routes to it with no extra arguments.
            BundlePlatform
                    .route(content.getContext(),
                            new UrlBuilder()
                                    .setScheme("cunpartner")
                                    .setHost("pos/addGoods")
                                    .appendRuntimeCondition(
                                            "pos/condition/init")
                                    .build(), null);
        }
    }

}
