/*
 * Stand-in for the purchase SDK's injectable component rule (the SDK is not served), as
 * ComponentRuleSetting calls it.
 */
package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public interface ComponentRule extends Definition {

    void registerExpandParseRule(BuyEngine buyEngine);

    void registerSplitJoinRule(BuyEngine buyEngine);

    List<Component> reorderComponent(Context context, List<Component> components);

    boolean isExpandComponent(Component component);
}
