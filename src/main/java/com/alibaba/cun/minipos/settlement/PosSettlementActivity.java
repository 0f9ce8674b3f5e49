/*
 * Settlement screen reached via the bundle route "pos/settlement". It first shows the preview
 * controller's view and swaps in the success controller's view once settlement succeeds. The
 * activity registers with the shared PurchaseContext, both as the activity and as the
 * ISettlementUi the trade layer calls with enablePay and update, and also with EventBus; onDestroy
 * undoes both registrations. SettleMessage and CashReceiveMessage events arrive on the main thread
 * and mostly drive the preview controller. The toolbar's left button changes behavior with the
 * purchase state: it resets and leaves, asks for confirmation after the order is created, or
 * finishes the purchase flow after success.
 */
package com.alibaba.cun.minipos.settlement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.widget.CunPartnerToolbar;
import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.settlement.preview.SettlementPreviewController;
import com.alibaba.cun.minipos.settlement.success.SettlementSuccessController;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.BuildOrderData;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;
import com.alibaba.cun.pos.trade.message.CashReceiveMessage;
import com.alibaba.cun.pos.trade.message.SettleMessage;
import com.alibaba.cun.pos.trade.presenter.ISettlementUi;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

@TrackAnnotation(pageName = "Page_Cun_Partner_Settlement", spm = "11117655")
@BundleAction(uri = "pos/settlement")
public class PosSettlementActivity extends Activity implements ISettlementUi {
    /**
     * Created in onCreate, but its view is only added to the container after a successful
     * SettleMessage.
     */
    private SettlementSuccessController successController;
    private CunPartnerToolbar titleView;
    private ViewGroup container;
    private SettlementPreviewController previewController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_pos_activity_settlement);
        titleView = (CunPartnerToolbar) findViewById(R.id.my_title);
        // The initial left-button action resets the purchase context with false, unlike system
        // back and the close confirmation, which pass true. Any exception from the reset is
        // swallowed, so finish always runs.
        titleView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (PurchaseContext.getInstance() != null) {
                        PurchaseContext.getInstance().reset(false);
                    }
                } catch (Exception e) {
                }
                finish();
            }
        });
        container = (ViewGroup) findViewById(R.id.pos_settlement_content_container);
        previewController = new SettlementPreviewController(this);
        container.addView(previewController.getContent());
        successController = new SettlementSuccessController(this);
        // Registration comes after both controllers exist, because the ISettlementUi callbacks and
        // the event handlers forward straight to previewController.
        PurchaseContext.getInstance().attachActivity(this);
        PurchaseContext.getInstance().attachSettlementUi(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registrations made in onCreate, detaching this same instance from
        // PurchaseContext and EventBus.
        super.onDestroy();
        PurchaseContext.getInstance().detachActivity(this);
        PurchaseContext.getInstance().detachSettlementUi();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // The preview controller gets the first chance to consume back. The context is reset with
        // true only when the default back handling actually finishes the activity.
        if (previewController.onBack()) {
            return;
        }
        super.onBackPressed();
        if (isFinishing()) {
            if (PurchaseContext.getInstance() != null) {
                PurchaseContext.getInstance().reset(true);
            }
        }
    }

    @Keep
    public void onEventMainThread(SettleMessage message) {
        if (message.isSuccess()) {
            // Replaces the preview with the success view and rebinds the left button so it
            // completes the purchase flow before closing.
            container.removeAllViews();
            container.addView(successController.getContent());
            titleView.getLeftBtn().setText("");
            titleView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    successController.finishPurchaseFlow();
                    finish();
                }
            });
        } else if (message.isFailed()) {
            // The toast uses the application context, so it still shows after finish(). A built-in
            // error string replaces a blank errorMsg.
            Toast.makeText(CunAppContext.getApplication(),
                    StringUtil.defaultIfBlank(message.errorMsg, getString(R.string.mini_pos_settlement_purchase_error)),
                    Toast.LENGTH_LONG)
                    .show();
            finish();
        } else if (message.isPaymentException()) {
            Toast.makeText(CunAppContext.getApplication(),
                    StringUtil.defaultIfBlank(message.errorMsg, getString(R.string.mini_pos_settlement_alipay_error)),
                    Toast.LENGTH_LONG)
                    .show();

            // After a payment exception the screen stays open: the cash view is shown for a cash
            // channel, and the Alipay exception view otherwise.
            if (PurchaseHelper.isCashPayment(PurchaseContext.getInstance().getPaymentChannel())) {
                previewController.showCash();
            } else {
                previewController.showAlipayException();
            }
        } else if (message.isCancelScanCode()) {
            // A cancelled scan returns to the view for its payment type; any other type leaves the
            // screen unchanged.
            if (message.getPaymentType() == SettleMessage.ALIPAY) {
                previewController.showScan4Pay();
            } else if (message.getPaymentType() == SettleMessage.CASH) {
                previewController.showCash();
            }
        } else if (message.isOrderCreated()) {
            // Once an order exists, the left button no longer closes directly. It opens a
            // confirmation, because closing an order the customer has already paid causes a
            // refund.
            TextView leftBtn = titleView.getLeftBtn();
            leftBtn.setText("");
            leftBtn.setTextColor(Color.WHITE);
            leftBtn.setGravity(Gravity.CENTER);
            leftBtn.setCompoundDrawablePadding(UIHelper.dip2px(leftBtn.getContext(), 5.0f));
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrderCloseConfirm();
                }
            });
        }
    }

    /**
     * Forwards the cash amount received so the preview can update its received and change values.
     */
    @Keep
    public void onEventMainThread(CashReceiveMessage message) {
        previewController.updateReceive(message.getCash());
    }

    /**
     * ISettlementUi callbacks from the trade layer, passed straight to the preview controller.
     */
    @Override
    public void enablePay(boolean pEnable) {
        previewController.enablePay(pEnable);
    }

    @Override
    public void update(BuildOrderData buildOrderResponse) {
        previewController.update(buildOrderResponse);
    }

    /**
     * The cancel button has no listener. Confirming resets the purchase context with true and
     * closes the screen.
     */
    private void showOrderCloseConfirm() {
        UIHelper.showAliInfoDialog(PosSettlementActivity.this, "关闭订单前请确认用户是否付款成功。\n如果顾客付款成功，关闭订单将导致退款给用户！", "",
                getString(R.string.cancel), null,
                getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PurchaseContext.getInstance() != null) {
                            PurchaseContext.getInstance().reset(true);
                        }
                        finish();
                    }
                });
    }
}
