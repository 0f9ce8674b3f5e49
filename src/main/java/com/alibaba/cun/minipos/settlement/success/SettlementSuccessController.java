/*
 * Builds the payment-success screen as a ListView and fills it from the purchase state held by the
 * PurchaseContext singleton. The view is created on the first getContent call. It registers the
 * row holders with an ExpandAdapter and then supplies the rows in order: a consumer card carrying
 * a coloured success message, a separator, the payment detail, another separator, and a
 * success-actions row that carries the order id. finishPurchaseFlow routes the app back to the
 * goods-adding page.
 */
package com.alibaba.cun.minipos.settlement.success;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandAdapter;
import com.alibaba.cun.minipos.common.listview.ExpandHolderManager;
import com.alibaba.cun.minipos.settlement.data.OrderContext;
import com.alibaba.cun.minipos.settlement.data.SettlementSeparatorComponent;
import com.alibaba.cun.minipos.settlement.data.SuccessActions;
import com.alibaba.cun.minipos.settlement.holder.SettlementConsumerCardHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementDeliveryAddressHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementDeliveryDateHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementDeliveryMethodHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementGoodsItemHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementPaymentChannelHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementPaymentDetailHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementSeparatorHolder;
import com.alibaba.cun.minipos.settlement.holder.SettlementSuccessActionsHolder;
import com.alibaba.cun.minipos.settlement.utils.ComponentUtil;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.BuildOrderData;
import com.alibaba.cun.pos.trade.data.CreateOrderDTO;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.ArrayList;

public class SettlementSuccessController {

    /**
     * Supplied by the constructor; it is used to inflate the layout, build the adapter and route
     * in finishPurchaseFlow.
     */
    private Context    context;
    /**
     * The root of the inflated layout; it stays null until the first getContent call.
     */
    private ListView   content;
    private ExpandAdapter adapter;

    public SettlementSuccessController(Context context) {
        this.context = context;
    }

    /**
     * The view is built only once, so later calls return the same ListView without re-reading
     * PurchaseContext.
     */
    public View getContent() {
        if (content == null) {
            createContent();
        }
        return content;
    }

    private void createContent() {
        // The layout's root view must be a ListView, or this cast fails.
        content =  (ListView)View.inflate(context, R.layout.mini_pos_fragment_settlement_pay_success, null);
        // The adapter is built from this manager, so each row component placed in the list needs a
        // matching holder registered here.
        ExpandHolderManager holderManager = new ExpandHolderManager();
        holderManager.addHolder(SettlementConsumerCardHolder.class);
        holderManager.addHolder(SettlementDeliveryAddressHolder.class);
        holderManager.addHolder(SettlementDeliveryDateHolder.class);
        holderManager.addHolder(SettlementDeliveryMethodHolder.class);
        holderManager.addHolder(SettlementPaymentChannelHolder.class);
        holderManager.addHolder(SettlementPaymentDetailHolder.class);

        holderManager.addHolder(SettlementGoodsItemHolder.class);
        holderManager.addHolder(SettlementSeparatorHolder.class);
        holderManager.addHolder(SettlementSuccessActionsHolder.class);

        adapter = new ExpandAdapter(context, holderManager);
        // The adapter is attached before the data check, so the list always has an adapter even
        // when it is left empty below.
        content.setAdapter(adapter);

        // 转换交易信息
        BuildOrderData buildOrderData = PurchaseContext.getInstance().getBuildOrderData();
        // With no build-order data the screen stays an empty list, and because content is already
        // set, later getContent calls do not retry.
        if (buildOrderData == null) {
            return;
        }

        SpannableString info = new SpannableString("支付成功!");
        // The span runs from 0 to the full length, so the whole message takes the theme colour.
        info.setSpan(new ForegroundColorSpan(content.getResources().getColor(R.color.default_theme_color)), 0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ArrayList<Object> list = new ArrayList<>();
        list.add(ComponentUtil.createUserComponent(PurchaseContext.getInstance().getBuildOrderData(),info));
        list.add(new SettlementSeparatorComponent());

        // The payment detail is built with a new, empty OrderContext rather than one shared with
        // another screen.
        list.add(ComponentUtil.createPaymentDetailComponent(buildOrderData, new OrderContext()));
        list.add(new SettlementSeparatorComponent());

        CreateOrderDTO orderDTO = PurchaseContext.getInstance().getCreateOrderDTO();
        // A missing CreateOrderDTO gives an empty id; otherwise a blank bizOrderId is passed
        // through StringUtil.defaultIfBlank.
        SuccessActions actions = new SuccessActions(orderDTO == null ? "" : StringUtil.defaultIfBlank(orderDTO.bizOrderId));
        list.add(actions);
        // The data is handed over only after every row has been added.
        adapter.setData(list);
    }

    public void finishPurchaseFlow() {
        BundlePlatform.route(context, new UrlBuilder().setScheme("cunpartner").setHost("pos/addGoods")
            .appendRuntimeCondition("pos/condition/init").build(), null);
    }

}
