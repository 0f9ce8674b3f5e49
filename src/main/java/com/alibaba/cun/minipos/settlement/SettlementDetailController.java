/*
 * Binds the price-summary rows of the settlement view, each a SettlementItemController looked up
 * by id inside content. update fills the rows from an OrderPayment and stores its payment amount.
 * It then shows or hides the cash-only rows for the payment channel and computes the received and
 * change values. For cash, the amount due is rounded down to a multiple of 10 minor units.
 */
package com.alibaba.cun.minipos.settlement;

import android.view.View;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.settlement.data.OrderPayment;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;

public class SettlementDetailController {
    private SettlementItemController totalPriceView;
    private SettlementItemController promotionView;
    private SettlementItemController floorView;//抹零
    private SettlementItemController costView;
    private SettlementItemController receiveView;
    private SettlementItemController changeView;
    private View content;
    private SettlementPriceDetailController priceDetailController;
    /**
     * Payment amount from the last update, in minor units. showAlipayFields, showCashFields and
     * setReceiveFee all read it, so update sets it before calling them.
     */
    private long price;

    public SettlementDetailController(View content) {
        this.content = content;
        totalPriceView = new SettlementItemController($(R.id.pos_settlement_total_price));
        totalPriceView.setLabel(R.string.mini_pos_settlement_total);

        promotionView = new SettlementItemController($(R.id.pos_settlement_promotion));
        promotionView.setLabel(R.string.mini_pos_settlement_promotion);

        floorView = new SettlementItemController($(R.id.pos_settlement_floor));
        floorView.setLabel(R.string.mini_pos_settlement_floor);

        costView = new SettlementItemController($(R.id.pos_settlement_cost));
        costView.setValueColor(content.getContext().getResources().getColor(R.color.button_orange_color));
        costView.setLabel(R.string.mini_pos_settlement_cost);

        receiveView = new SettlementItemController($(R.id.pos_settlement_total_pay));
        receiveView.setLabel(R.string.mini_pos_settlement_receive);

        changeView = new SettlementItemController($(R.id.pos_settlement_change));
        changeView.setLabel(R.string.mini_pos_settlement_change);

        priceDetailController = new SettlementPriceDetailController(
                $(R.id.pos_settlement_price_detail));

    }

    /**
     * Unchecked cast to whatever type the caller expects; a mismatch fails with ClassCastException
     * at the call site.
     */
    protected <V extends View> V $(int id) {
        return (V) content.findViewById(id);
    }


    private void showAlipayFields() {
        floorView.setVisibility(false);
        receiveView.setVisibility(false);
        changeView.setVisibility(false);
        costView.setValue(PurchaseHelper.processPriceToLabelWithUnit(price));
    }


    private void showCashFields() {
        floorView.setVisibility(true);
        receiveView.setVisibility(true);
        changeView.setVisibility(true);
        // Cash due drops the remainder modulo 10; for example, 1237 shows as 1230. This overwrites
        // the cost value that update just set.
        costView.setValue(PurchaseHelper.processPriceToLabelWithUnit(price - price % 10));
    }

    private void setReceiveFee(long fee) {
        // A negative fee leaves the received and change rows showing their previous values.
        if(fee < 0){
            return;
        }
        receiveView.setValue(PurchaseHelper.processPriceToLabelWithUnit(fee));
        // Change is computed from the rounded-down amount. For example, with a price of 1237 and
        // 2000 received, the floor is 1230 and the change is 770.
        if (fee >= price) {
            long floor = price - price % 10;
            long change = fee - floor;
            changeView.setValue(PurchaseHelper.processPriceToLabelWithUnit(change));
        } else {
            changeView.setValue("");
        }
    }

    public void update(OrderPayment paymentItem) {
        totalPriceView.setValue(paymentItem.totalPrice);
        promotionView.setValue(paymentItem.totalPromotion);
        floorView.setValue(paymentItem.floorValue);
        price = paymentItem.payment;
        costView.setValue(paymentItem.paymentPrice);
        priceDetailController.setPrice(paymentItem.cunPrice, paymentItem.storePrice);

        // A channel that is neither Alipay nor cash leaves row visibility as the previous update
        // left it.
        if (paymentItem.orderContext.isAliapy()) {
            showAlipayFields();
        } else if (paymentItem.orderContext.isCash()) {
            showCashFields();
        }
        setReceiveFee(paymentItem.orderContext.getFee());
    }
}
