package com.taobao.tao.purchase.ui;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.kit.event.SelectGiftSubscriber;
import com.taobao.android.purchase.kit.event.SelectInstallmentSubscriber;
import com.taobao.android.purchase.kit.event.ShipDatePickerSubscriber;
import com.taobao.android.purchase.kit.event.SingleSelectSubscriber;
import com.taobao.android.purchase.kit.event.TownRemindConfirmSubscriber;
import com.taobao.android.purchase.kit.event.TownRemindUpdateSubscriber;
import com.taobao.android.purchase.kit.event.VerificationCodeSubscriber;
import com.taobao.android.purchase.kit.utils.ComponentRuleUtils;
import com.taobao.android.purchase.kit.view.adapter.PurchaseAdapter;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.core.R;
import com.taobao.tao.purchase.network.AdjustOrderQueryListener;
import com.taobao.tao.purchase.network.AdjustOrderRequest;
import com.taobao.tao.purchase.network.CreateOrderQueryListener;
import com.taobao.tao.purchase.network.QueryParamsMaker;
import com.taobao.tao.purchase.utils.AddressUtils;
import com.taobao.tao.purchase.utils.PurchaseUtils;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.ValidateResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The checkout page's views: the fixed frame (action bar, float tips, bottom bar, progress) and
 * the list of component rows, built from the gateway's trade model (the answer's data); it sends
 * the page's adjust and create calls.
 */
public class PurchaseViewBuilder {

    private static final String CREATE_ORDER_API_NAME = "mtop.trade.createOrder";
    private static final String CREATE_ORDER_VERSION = "3.0";

    public PurchaseViewFrame viewFrame;

    private final PurchaseCoreActivity activity;
    private final PurchaseAdapter adapter;
    private List<Component> components = new ArrayList<>();
    private BridgeComponent bridgeComponent;

    public PurchaseViewBuilder(PurchaseCoreActivity activity) {
        this.activity = activity;
        viewFrame = new PurchaseViewFrame(activity);
        adapter = new PurchaseAdapter(activity);
        ((ListView) activity.findViewById(R.id.lv_content)).setAdapter(adapter);
        // the kit rows' own events (the page's own are SubscribeRunner's)
        EventCenter events = EventCenterCluster.getInstance(activity);
        events.register(EventIds.EVENT_ID_GIFT, new SelectGiftSubscriber());
        events.register(EventIds.EVENT_ID_SHIP_DATE_PICKER, new ShipDatePickerSubscriber());
        events.register(EventIds.EVENT_ID_SELECT_INSTALLMENT, new SelectInstallmentSubscriber());
        events.register(EventIds.EVENT_ID_SINGLE_SELECT, new SingleSelectSubscriber());
        events.register(EventIds.EVENT_ID_SEND_VERIFICATION_CODE, new VerificationCodeSubscriber());
        events.register(EventIds.EVENT_ID_CONFIRM_TOWN_ADDRESS, new TownRemindConfirmSubscriber());
        events.register(EventIds.EVENT_ID_UPDATE_TOWN_ADDRESS, new TownRemindUpdateSubscriber());
    }

    /** A build or adjust answer: its data is the page's trade model. */
    public void buildView(byte[] data) {
        viewFrame.dismissProgressView();
        JSONObject answer = data == null ? null : JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        ComponentRuleUtils.registerItemSyntheticComponentRule(activity.buyEngine);
        ComponentRuleSetting.registerRules(activity.buyEngine);
        List<Component> parsed = activity.buyEngine.parse(answer == null ? null : answer.getJSONObject("data"));
        if (parsed != null) {
            components = ComponentRuleSetting.reorderComponent(activity, parsed);
        }
        reloadData(true);
    }

    public void reloadData() {
        reloadData(false);
    }

    /** Binds the page again; with refilter, the rows are chosen again (a row shown or hidden). */
    public void reloadData(boolean refilter) {
        viewFrame.populateComponents(activity.buyEngine);
        viewFrame.reloadData();
        if (refilter || adapter.getCount() == 0) {
            adapter.setComponents(ComponentRuleUtils.filter(activity, components));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** The buyer has no address: the address editor adds one, or the page closes without one. */
    public void dealWithNoAddress() {
        if (activity.navigator.get() == null) {
            activity.finish();
            PurchaseUtils.showToast("缺少收货地址，无法完成下单", activity);
            return;
        }
        AddressUtils.dealWithNoAddress(activity, activity.navigator.get());
    }

    public void setBridgeComponent(BridgeComponent bridgeComponent) {
        this.bridgeComponent = bridgeComponent;
    }

    /** The bridge page's answer becomes its component's value, and the order is adjusted. */
    public void setBridgeInfo(String params) {
        if (bridgeComponent == null) {
            return;
        }
        bridgeComponent.getFields().put("value", params);
        executeAdjustOrder(bridgeComponent);
    }

    /** Sends the page with the changed component; the answer rebuilds the page. */
    private void executeAdjustOrder(Component component) {
        viewFrame.showProgressView();
        AdjustOrderQueryListener listener = new AdjustOrderQueryListener(activity);
        listener.setAdjustComponent(component);
        activity.adjustOrderListener = listener;
        Map<String, String> params = new HashMap<>();
        params.put(AdjustOrderRequest.K_FEATURE, AdjustOrderRequest.V_FEATURE);
        params.put(AdjustOrderRequest.K_PARAMS, activity.buyEngine.generateAsyncRequestDataWithZip(component));
        activity.adjustOrderQueryClient.get().initQuery(activity, activity.queryKey.getDomain(),
                AdjustOrderRequest.API_NAME, AdjustOrderRequest.VERSION, params, listener).executeQuery();
    }

    /** The bottom bar's confirm: a page missing a required value says so; else the order is created. */
    public void executeCreateOrder() {
        ValidateResult result = activity.buyEngine.validate();
        if (!result.isValid()) {
            PurchaseUtils.showToast(result.getErrorMsg(), activity);
            return;
        }
        ProfileWrapper.commitClickConfirmButtonEvent(activity.buyEngine);
        viewFrame.showProgressView();
        activity.createOrderListener = new CreateOrderQueryListener(activity);
        Map<String, String> params = QueryParamsMaker.makeCreateOrderParams(activity,
                activity.buyEngine.generateFinalSubmitDataWithZip());
        activity.createOrderQueryClient.get().initQuery(activity, activity.queryKey.getDomain(),
                CREATE_ORDER_API_NAME, CREATE_ORDER_VERSION, params, activity.createOrderListener).executeQuery();
    }
}
