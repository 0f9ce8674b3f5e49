/*
 * Handles the address-row event by opening an address editor through the injected navigator. When
 * no option is selected, it hands off to AddressUtils and picks the location-based or the plain
 * no-address flow. Otherwise it packs the component's seller, delivery, agency, source and sites
 * fields, plus any engine temp data, into a bundle. It then opens the editor with request code 53
 * for the lbs show type or 52 otherwise. The event context must be a PurchaseCoreActivity, because
 * its buyEngine and queryKey are read.
 */
package com.taobao.tao.purchase.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.tao.purchase.utils.AddressUtils;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;

import java.util.HashMap;

public class SelectAddressSubscriber extends AbsSubscriber {
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public SelectAddressSubscriber() {
        InjectEngine.inject(this);
    }

    @Override
    public EventResult handleEvent(PurchaseEvent event) {

        if (navigator.get() == null) {
            return EventResult.FAILURE;
        }

        AddressComponent addressComponent = (AddressComponent) event.component;
        Context context = event.context;
        PurchaseCoreActivity activity = (PurchaseCoreActivity) context;

        boolean isLBSType = false;

        String addressShowType = addressComponent.getAddressShowType();

        // Only the exact string lbs selects the location-based flow; a null, empty or any other
        // show type falls back to the plain editor.
        if (!TextUtils.isEmpty(addressShowType) && "lbs".equals(addressShowType)) {
            isLBSType = true;
        }


        // This is recorded before the option check, so the change-address event is logged even
        // when no address is selected.
        ProfileWrapper.commitChangeShipAddressEvent();

        AddressOption addressOption = addressComponent.getSelectedOption();

        // 没有选中地址的处理方案
        if (addressOption == null) {

            if (isLBSType) {
                AddressUtils.dealWithNoAddressLBS(context, navigator.get());
            } else {
                AddressUtils.dealWithNoAddress(context, navigator.get());
            }

            return EventResult.FAILURE;
        }

        // 选中地址的处理方案
        String mdSellerId = addressComponent.getMdSellerId();
        String source = addressComponent.getSource();
        String deliveryId = addressOption.getId();
        String agencyReceiveDesc = addressComponent.getAgencyReceive();
        boolean enableAgency = addressOption.isEnableStation();
        String sites = addressComponent.getSites();

        Bundle bundle = new Bundle();
        bundle.putString("sellerId", mdSellerId);
        bundle.putString("chooseDeliveryID", deliveryId);
        bundle.putString("agencyReceiveDesc", agencyReceiveDesc);
        bundle.putBoolean("enableAgency", enableAgency);
        bundle.putString("source", source);
        bundle.putString("sites", sites);

        // 把临时对象也传给地址编辑页
        Object tempObj = activity.buyEngine.tempObject();
        // The temp object is cast to HashMap, so the engine must return a HashMap or null here.
        if (tempObj != null) {
            bundle.putSerializable("tempData", (HashMap)tempObj);
        }

        // 跳转 lbs 编辑器
        if (isLBSType) {

            // Only the lbs editor gets a default address id, and only when the activity's query
            // key holds a non-empty one.
            if(!TextUtils.isEmpty(activity.queryKey.getAddressId())){
                bundle.putString("defaultAddressId", activity.queryKey.getAddressId());
            }

            navigator.get().openAddressEditor(context, bundle, 53);

            return EventResult.SUCCESS;
        }

        // 跳转到地址编辑器
        navigator.get().openAddressEditor(context, bundle, 52);

        return EventResult.SUCCESS;
    }
}
