/*
 * Runs the two-step settlement screen: a preview list on top and an action area below that changes
 * with the step and the payment choice. init() builds the Alipay, cash and confirm
 * sub-controllers. It also builds an OrderContext, whose payment-change callback swaps the cash or
 * Alipay panel into the action area. Step one lists the customer, address, goods, dates and
 * delivery details, with the create-order button. Tapping that button enters step two, which picks
 * a payment channel and lists the payment detail and channel rows. Callers steer the screen
 * through showScan4Pay, showAlipayException, showCash, update, updateReceive, enablePay and
 * onBack.
 */
package com.alibaba.cun.minipos.settlement.preview;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandAdapter;
import com.alibaba.cun.minipos.common.listview.ExpandHolderManager;
import com.alibaba.cun.minipos.common.listview.data.MarginComponent;
import com.alibaba.cun.minipos.common.listview.data.SeparatorComponent;
import com.alibaba.cun.minipos.settlement.data.OrderContext;
import com.alibaba.cun.minipos.settlement.holder.SettlementConsumerCardHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementDeliveryAddressHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementDeliveryDateHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementDeliveryMethodHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementGoodsItemHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementPaymentChannelHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementPaymentDetailHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementSeparatorHolder;
import com.alibaba.cun.minipos.settlement.utils.ComponentUtil;
import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.BuildOrderData;
import com.alibaba.cun.pos.trade.data.DeliveryInfo;
import com.alibaba.cun.pos.trade.data.OrderInfo;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;
import com.taobao.cun.ui.UIHelper;

import java.util.ArrayList;
import java.util.Map;

public class SettlementPreviewController {

    /**
     * Step values that onBack compares against.
     */
    private final int step_1 = 1;
    private final int step_2 = 2;

    // 整个的view
    private View content;
    // 预览的部分，集成在listview里
    private ListView previewContainer;
    private ViewGroup actionContainer;
    /**
     * Set in init() only when build-order data exists. The public show, update and enablePay
     * methods rely on init() having found that data.
     */
    private OrderContext orderContext;
    private ExpandAdapter adapter;
    // 当前步骤
    private int step;
    // 使用支付宝进行支付
    private SettlementAlipayController alipayController;
    // 独立的界面全面，与listview显示的方式不同
    private SettlementCashController cashController;
    // 校验并且创建订单
    private ConfirmAndCreateOrder createConfirm;

    public SettlementPreviewController(Context context) {
        content = View.inflate(context, R.layout.mini_pos_fragment_settlement_preview, null);
        previewContainer = (ListView) content.findViewById(R.id.pos_settlement_preview_container);
        actionContainer = (ViewGroup) content.findViewById(R.id.pos_settlement_payment_container);

        // holder
        ExpandHolderManager manager = new ExpandHolderManager();
        manager.addHolder(SettlementConsumerCardHolder.class);
        manager.addHolder(SettlementDeliveryAddressHolder.class);
        manager.addHolder(SettlementDeliveryDateHolder.class);
        manager.addHolder(SettlementDeliveryMethodHolder.class);
        manager.addHolder(SettlementPaymentChannelHolder.class);
        manager.addHolder(SettlementPaymentDetailHolder.class);
        manager.addHolder(SettlementSeparatorHolder.class);
        manager.addHolder(SettlementGoodsItemHolder.class);
        adapter = new ExpandAdapter(context, manager);
        previewContainer.setAdapter(adapter);
        init();
    }

    public View getContent() {
        return content;
    }

    private void init() {
        BuildOrderData data = PurchaseContext.getInstance().getBuildOrderData();
        if (data == null) {
            return;
        }
        alipayController = new SettlementAlipayController(content.getContext());
        cashController = new SettlementCashController(content.getContext());
        createConfirm = new ConfirmAndCreateOrder(content.getContext());
        // Fills the cash field with the order total before any channel is chosen. Through the
        // field's text watcher, this also sets the cash fee.
        cashController.setInput(PurchaseHelper.processPriceToLabel(data.totalPrice));
        // The callback swaps the action area only for cash or Alipay, and it replaces whatever
        // panel is showing, including the confirm panel. A change to any other channel leaves the
        // current panel in place.
        orderContext = new OrderContext(adapter, new OrderContext.IChangedListener() {
            @Override
            public void onPaymentChanged() {
                if (orderContext.isCash()) {
                    actionContainer.removeAllViews();
                    actionContainer.addView(cashController.getContent());
                } else if (orderContext.isAliapy()) {
                    actionContainer.removeAllViews();
                    actionContainer.addView(alipayController.getContent());
                }
            }
        });
        // 初始化预览布局
        enterStepOne();
    }

    private void enterStepOne() {
        step = step_1;

        // The build data is read again on each entry, so a rebuilt list reflects the latest order.
        // If the data is null, only the step changes.
        BuildOrderData data = PurchaseContext.getInstance().getBuildOrderData();
        if (data == null) {
            return;
        }
        ArrayList<Object> datas = new ArrayList<>();
        SpannableString tip = new SpannableString("已为你绑定该客户");
        datas.add(ComponentUtil.createUserComponent(data, tip));
        datas.add(new MarginComponent(UIHelper.dip2px(content.getContext(), 10)));
        // 地址
        Object addressComponent = ComponentUtil.createAddressOptions(data, adapter);
        if (addressComponent != null) {
            datas.add(addressComponent);
            datas.add(new MarginComponent(UIHelper.dip2px(content.getContext(), 10)));
        }
        for (OrderInfo one : data.orderInfos.values()) {
            if (!one.isValid()) {
                continue;
            }
            // Each purchase group gets its goods rows, a separator, then the date picker and
            // delivery info found under the same key, then a margin. A missing date or delivery
            // entry just drops that row.
            for (Map.Entry<String, ArrayList<PurchaseItem>> purchases : one.getPurchaseItem().entrySet()) {
                for (PurchaseItem item : purchases.getValue()) {
                    Object goodsItem = ComponentUtil.createGoodsComponent(item);
                    if (goodsItem != null) {
                        datas.add(goodsItem);
                    }
                }

                datas.add(new SeparatorComponent());
                // 时间
                Object dateComponent = ComponentUtil.createDateComponent(one.datePickers.get(purchases.getKey()), adapter);
                if (dateComponent != null) {
                    datas.add(dateComponent);
                }
                // 送货地址
                DeliveryInfo info = one.deliveryInfos.get(purchases.getKey());
                if (info != null) {
                    datas.add(info);
                }
                datas.add(new MarginComponent(UIHelper.dip2px(content.getContext(), 10)));
            }
        }
        // setData replaces the whole list, so coming back from step two shows a freshly built step
        // one.
        adapter.setData(datas);
        // 显示确认界面
        showConfirm();
    }

    private void enterStepTwo() {
        step = step_2;
        BuildOrderData data = PurchaseContext.getInstance().getBuildOrderData();
        // 如果包含存在的商品，走现金支付
        boolean hasStore = data.hasStoreGoods();
        if (hasStore) {
            // 全部走现金支付
            orderContext.selectCash();
        } else {
            // 默认走支付宝支付
            orderContext.selectAlipay();
        }

        ArrayList<Object> datas = new ArrayList<>();
        SpannableString tip = new SpannableString("已为你绑定该客户");
        datas.add(ComponentUtil.createUserComponent(data, tip));
        datas.add(new MarginComponent(UIHelper.dip2px(content.getContext(), 10)));

        datas.add(ComponentUtil.createPaymentDetailComponent(data, orderContext));
        datas.add(new MarginComponent(UIHelper.dip2px(content.getContext(), 10)));
        // The same store-goods flag that forced cash above is passed into the channel row.
        datas.add(ComponentUtil.createPaymentChannelComponent(hasStore, orderContext));
        datas.add(new SeparatorComponent());
        adapter.setData(datas);
    }

    /**
     * Relabels the Alipay panel for scanning, then selects Alipay.
     */
    public void showScan4Pay() {
        alipayController.setScan4Pay();
        showAlipay();
    }

    public void showAlipayException() {
        alipayController.setExceptionPay();
        showAlipay();
    }

    /**
     * Shared by both Alipay entry points. The keyboard is hidden because setInput gave the cash
     * field focus.
     */
    private void showAlipay() {
        orderContext.selectAlipay();
        cashController.hideInputMethod();
    }

    public void showCash() {
        orderContext.selectCash();
    }

    private void showConfirm() {
        actionContainer.removeAllViews();
        actionContainer.addView(createConfirm.getContent());
    }

    /**
     * step is decremented before the comparison. From step two it becomes one, step one is rebuilt
     * and back is consumed. From step one it falls below one and false is returned, so the caller
     * handles back.
     */
    public boolean onBack() {
        if (--step == step_1) {
            enterStepOne();
            return true;
        }
        return false;
    }

    public void enablePay(boolean enable) {
        // The nested class's private field is reachable here. This enables or disables the
        // create-order button.
        createConfirm.actionView.setEnabled(enable);
    }

    /**
     * An adjusted order: the cash input takes the new total and step 1 is listed again.
     */
    public void update(BuildOrderData data) {
        // Setting the input also pushes the new total into PurchaseContext as the cash fee,
        // through the text watcher.
        cashController.setInput(PurchaseHelper.processPriceToLabel(data.totalPrice));
        enterStepOne();
    }

    public void updateReceive(long fee) {
        orderContext.setFee(fee);
    }

    /**
     * 最后的确认界面
     *
     */
    class ConfirmAndCreateOrder implements View.OnClickListener {
        private View content;
        private View actionView;

        public ConfirmAndCreateOrder(Context context) {
            content = View.inflate(context, R.layout.mini_pos_fragment_settlement_create_confirm, null);
            actionView = content.findViewById(R.id.mini_pos_settlement_confirm_create);
            actionView.setOnClickListener(this);
        }

        public View getContent() {
            return content;
        }

        /**
         * Any tap enters step two. enterStepTwo does not replace this panel itself: the action
         * area changes only when OrderContext reports a payment change.
         */
        @Override
        public void onClick(View v) {
            enterStepTwo();
        }
    }
}
