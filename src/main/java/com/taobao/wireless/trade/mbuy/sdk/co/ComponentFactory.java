/*
 * Turns one JSON node of a buy-page structure into a Component bound to a BuyEngine. make first
 * offers the node to the engine's optional ExpandParseRule, then picks a class from the node's
 * "type" through ComponentType, and only when no type case matched, from its "tag" through
 * ComponentTag. isRecognizableComponent runs the same two lookups without building anything and
 * without the engine's rule, so it says nothing about nodes that only the rule knows how to build.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CardDeckComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CascadeComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.DatePickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.DynamicComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.VerificationCodeComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderGroupComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ExpandParseRule;

public class ComponentFactory {

    /**
     * Returns null for a null node, a node missing either key, or a node whose type and tag both
     * match no case below; otherwise a new component or whatever the rule produced. buyEngine must
     * be non-null because its rule is read before any field of the node, and exceptions from the
     * rule or a constructor reach the caller through the throws clause.
     */
    public static Component make(JSONObject data, BuyEngine buyEngine) throws Exception {
        if (data == null) {
            return null;
        }
        //首先从扩展类解析规则中进行尝试
        ExpandParseRule rule = buyEngine.getExpandParseRule();
        // The extension rule takes priority over every built-in mapping: a non-null result is
        // returned as-is even when the node's type or tag has a built-in class, and the node need
        // not carry the type and tag keys at all. Only a null result falls through to the lookups
        // below.
        if (rule != null) {
            Component component = rule.expandComponent(data, buyEngine);
            if (component != null) {
                return component;
            }
        }
        String type = data.getString("type");
        String tag = data.getString("tag");
        // Both keys are required even though only one decides the class, so a node with a
        // recognised type but no "tag" key yields null.
        if (type == null || tag == null) {
            return null;
        }
        // Type is checked before tag, so a node whose type maps to LABEL and whose tag maps to
        // ADDRESS becomes a LabelComponent, never an AddressComponent.
        ComponentType buyType = ComponentType.getComponentTypeByDesc(type);
        // Constants with no case here, such as UNKNOWN, leave the switch without returning and
        // fall through to the tag lookup.
        switch (buyType) {
            case BRIDGE: {
                return new BridgeComponent(data, buyEngine);
            }
            case LABEL: {
                return new LabelComponent(data, buyEngine);
            }
            case INPUT: {
                return new InputComponent(data, buyEngine);
            }
            case SELECT: {
                return new SelectComponent(data, buyEngine);
            }
            case TOGGLE: {
                return new ToggleComponent(data, buyEngine);
            }
            case MULTISELECT:{
                return new MultiSelectComponent(data,buyEngine);
            }
            case TABLE: {
                return new TableComponent(data, buyEngine);
            }
            case TIPS: {
                return new TipsComponent(data, buyEngine);
            }
            case DATEPICKER: {
                return new DatePickerComponent(data, buyEngine);
            }
            case CASCADE: {
                return new CascadeComponent(data, buyEngine);
            }
            case CARDDECK: {
                return new CardDeckComponent(data, buyEngine);
            }
            case RICHSELECT:{
                return new RichSelectComponent(data,buyEngine);
            }
            case DYNAMIC: {
                return new DynamicComponent(data, buyEngine);
            }
            case FLOATTIPS: {
                return new FloatTipsComponent(data, buyEngine);
            }
            case VERIFICATION_CODE: {
                return new VerificationCodeComponent(data, buyEngine);
            }
        }
        // Reached only when the type matched no case above; the classes in this switch are chosen
        // by tag alone, and for them the type value only has to pass the null check.
        ComponentTag componentTag = ComponentTag.getComponentTagByDesc(tag);
        switch (componentTag) {
            case ROOT: {
                return new RootComponent(data, buyEngine);
            }
            case ADDRESS: {
                return new AddressComponent(data, buyEngine);
            }
            case ORDER_GROUP: {
                return new OrderGroupComponent(data, buyEngine);
            }
            case ORDER_BOND: {
                return new OrderBondComponent(data, buyEngine);
            }
            case ORDER: {
                return new OrderComponent(data, buyEngine);
            }
            case ORDER_INFO: {
                return new OrderInfoComponent(data, buyEngine);
            }
            case ORDER_PAY: {
                return new OrderPayComponent(data, buyEngine);
            }
            case ITEM: {
                return new ItemComponent(data, buyEngine);
            }
            case ITEM_INFO: {
                return new ItemInfoComponent(data, buyEngine);
            }
            case QUANTITY: {
                return new QuantityComponent(data, buyEngine);
            }
            case ITEM_PAY: {
                return new ItemPayComponent(data, buyEngine);
            }
            case DELIVERY_METHOD: {
                return new DeliveryMethodComponent(data, buyEngine);
            }
            case INVALID_GROUP: {
                return new InvalidGroupComponent(data, buyEngine);
            }
            case TERMS: {
                return new TermsComponent(data, buyEngine);
            }
            case REAL_PAY: {
                return new RealPayComponent(data, buyEngine);
            }
            case SUBMIT_ORDER: {
                return new SubmitOrderComponent(data, buyEngine);
            }
            case ACTIVITY: {
                return new ActivityComponent(data, buyEngine);
            }
            case INSTALLMENT: {
                return new InstallmentComponent(data, buyEngine);
            }
            case INSTALLMENT_TOGGLE: {
                return new InstallmentToggleComponent(data, buyEngine);
            }
            case INSTALLMENT_PICKER: {
                return new InstallmentPickerComponent(data, buyEngine);
            }
            case SERVICE_ADDRESS: {
                return new ServiceAddressComponent(data, buyEngine);
            }
            case TAX_INFO: {
                return new TaxInfoComponent(data, buyEngine);
            }
            case COUPON: {
                return new CouponComponent(data, buyEngine);
            }
            case SHOP_PROMOTION_DETAIL: {
                return new ShopPromotionDetailComponent(data, buyEngine);
            }
            case TOWN_REMIND: {
                return new TownRemindComponent(data, buyEngine);
            }
        }
        // Neither lookup matched, for example both descriptions mapped to UNKNOWN; the caller gets
        // the same null as for a malformed node, so null does not tell the cases apart.
        return null;
    }

    /**
     * Reports whether the built-in mappings know the node's type or its tag; a known type with an
     * unknown tag counts, but a node lacking either key does not. It consults neither the switches
     * in make nor the engine's extension rule.
     */
    public static boolean isRecognizableComponent(JSONObject data) {
        if (data == null) {
            return false;
        }
        String type = data.getString("type");
        String tag = data.getString("tag");
        if (type == null || tag == null) {
            return false;
        }
        ComponentType buyType = ComponentType.getComponentTypeByDesc(type);
        ComponentTag componentTag = ComponentTag.getComponentTagByDesc(tag);
        // One known value is enough, matching make, which tries the type and then the tag.
        return buyType != ComponentType.UNKNOWN
               || componentTag != ComponentTag.UNKNOWN;
    }
}
