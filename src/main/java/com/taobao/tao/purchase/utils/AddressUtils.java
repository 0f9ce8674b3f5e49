package com.taobao.tao.purchase.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * The delivery address of the checkout page: the address an editor answered, and the editor
 * opened when the buyer has none (its answer comes back to PurchaseCoreActivity).
 */
public class AddressUtils {

    /** Selects the address the editor answered ("addressid") on the page's address component. */
    public static void dealWithAddress(Intent intent, BuyEngine buyEngine) {
        AddressComponent address = (AddressComponent) buyEngine.getComponentByTag(ComponentTag.ADDRESS, null);
        String addressId = intent == null ? null : intent.getStringExtra("addressid");
        if (address != null && addressId != null) {
            address.setSelectedId(addressId);
        }
    }

    /** Opens the address editor to add one; its answer (69) builds the order again. */
    public static void dealWithNoAddress(Context context, NavigateProtocol navigator) {
        navigator.openAddressEditor(context, new Bundle(), 69);
    }

    /** Opens the location address editor; its answer (1003) builds the order for that place. */
    public static void dealWithNoAddressLBS(Context context, NavigateProtocol navigator) {
        navigator.openAddressEditor(context, new Bundle(), 1003);
    }
}
