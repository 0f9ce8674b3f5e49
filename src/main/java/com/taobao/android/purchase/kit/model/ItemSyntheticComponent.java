/*
 * Bundles one item's ITEM, ITEM_PAY and ITEM_INFO components into a single synthetic component.
 * The split-join rule in ComponentRuleUtils builds it and puts it where the ITEM component stood.
 */
package com.taobao.android.purchase.kit.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.kit.utils.PurchaseConstants;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;

public class ItemSyntheticComponent extends Component {
    public ItemInfoComponent itemInfoComponent;
    public ItemPayComponent itemPayComponent;
    public ItemComponent itemComponent;

    public ItemSyntheticComponent() {
        super();
        type = ComponentType.SYNTHETIC;
    }

    @Override
    public JSONObject getRender() {
        // Render data is taken from the item-info part, so itemInfoComponent must be set before
        // getRender is called.
        return itemInfoComponent.getRender();
    }

    @Override
    public String getTopic() {
        return PurchaseConstants.TOPIC_SYNTHETIC;
    }

}
