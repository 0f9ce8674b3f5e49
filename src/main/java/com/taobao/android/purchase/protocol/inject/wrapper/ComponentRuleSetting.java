/*
 * Static gate to an injected component rule. When no rule is injected, every method falls back:
 * registration does nothing, reordering keeps the given list and no component counts as expanded.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.taobao.android.purchase.protocol.inject.definition.ComponentRule;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public class ComponentRuleSetting {

    @ExternalInject
    public static ComponentRule componentRule;

    /**
     * Registers the expand-parse rule first, then the split-join rule, on the same engine.
     */
    public static void registerRules(BuyEngine buyEngine) {
        if (componentRule != null) {
            componentRule.registerExpandParseRule(buyEngine);
            componentRule.registerSplitJoinRule(buyEngine);
        }
    }

    public static List<Component> reorderComponent(Context context, List<Component> components) {
        List<Component> result = null;
        if (componentRule != null) {
            result = componentRule.reorderComponent(context, components);
        }
        // A null answer from the rule is treated like an absent rule, and the caller gets its
        // original list back.
        return result == null ? components : result;
    }

    public static boolean isExpandComponent(Component component) {
        return componentRule != null && componentRule.isExpandComponent(component);
    }

}
