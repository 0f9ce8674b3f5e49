/*
 * Prepares the component list for display in two stages. The split-join rule registered for ITEM
 * on a BuyEngine folds each item's ITEM, ITEM_PAY and ITEM_INFO components into one
 * ItemSyntheticComponent. filter then drops hidden components and unknown, non-expandable ones. It
 * fills default phone numbers into contact inputs, and after each kept component it appends a
 * separator line component chosen by PurchaseUtils.addLine.
 */
package com.taobao.android.purchase.kit.utils;

import android.content.Context;

import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.kit.view.PurchaseViewFactory;
import com.taobao.android.purchase.kit.view.PurchaseViewType;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.SplitJoinRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件过滤器,简化结构树，去掉不应该出现在列表当中的组件
 * <p/>
 */
public class ComponentRuleUtils {
    /**
     * 注册合成组件的的原则
     *
     * @param buyEngine
     */
    public static void registerItemSyntheticComponentRule(BuyEngine buyEngine) {
        buyEngine.registerSplitJoinRule(ComponentTag.ITEM, new SplitJoinRule() {
            @Override
            public List<Component> execute(List<Component> components) {
                // One synthetic object serves the whole list. If several ITEM components appear,
                // later ones overwrite earlier fields, and every ITEM position receives this same
                // object.
                ItemSyntheticComponent itemSyntheticComponent = new ItemSyntheticComponent();
                for (Component component : components) {
                    // getComponentTagByDesc must return a non-null tag, because switching on a
                    // null enum throws NullPointerException.
                    ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
                    switch (tag) {
                        case ITEM:
                            itemSyntheticComponent.itemComponent = (ItemComponent) component;
                            break;
                        case ITEM_PAY:
                            itemSyntheticComponent.itemPayComponent = (ItemPayComponent) component;
                            break;
                        case ITEM_INFO:
                            itemSyntheticComponent.itemInfoComponent = (ItemInfoComponent) component;
                            break;
                        default:
                            break;

                    }
                }
                // The second pass keeps the original order: for example, [ITEM, ITEM_PAY,
                // ITEM_INFO, X] becomes [synthetic, X], with the two parts dropped since the
                // synthetic already holds them.
                List<Component> result = new ArrayList<Component>(components.size());
                for (Component component : components) {
                    ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
                    switch (tag) {
                        case ITEM:
                            result.add(itemSyntheticComponent);
                            break;
                        case ITEM_PAY:
                        case ITEM_INFO:
                            break;
                        default:
                            result.add(component);
                            break;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Builds a new list and leaves components unchanged. Each kept component is followed by
     * whatever separator addLine picks by looking ahead from its index in the original list.
     */
    public static List<Component> filter(Context context, List<Component> components) {
        List<Component> result = new ArrayList<Component>(components.size());

        int count = components.size();
        for (int i = 0; i < count; i++) {
            Component component = components.get(i);
            ComponentStatus status = component.getStatus();
            if (status == ComponentStatus.HIDDEN) {
                continue;
            }

            // A component with a known view type gets a default phone number if it is a contact
            // input. A component of unknown type survives only if ComponentRuleSetting treats it
            // as expandable.
            int type = PurchaseViewFactory.getItemViewType(component);
            if (type != PurchaseViewType.UNKNOWN) {
                PurchaseUtils.populateDefaultCellPhoneNum(context, component);
            } else if (!ComponentRuleSetting.isExpandComponent(component)) {
                continue;
            }
            result.add(component);
            // addLine receives the original list and index rather than result, because it must
            // look ahead at components that have not yet been filtered.
            PurchaseUtils.addLine(context, i, components, result);
        }
        return result;
    }
}
