/*
 * Turns purchase-page components into row views in two steps. getItemViewType reads a Component's
 * ComponentType, plus its tag string for BIZ components or its Java class for SYNTHETIC ones, and
 * returns one of the integer codes in PurchaseViewType. make takes such a code with a Context and
 * builds a new PurchaseViewHolder of the matching class, so the code from the first method is the
 * input for the second. Neither method keeps any state, and a code that has no holder yields null
 * from make.
 */
package com.taobao.android.purchase.kit.view;

import android.content.Context;

import com.taobao.android.purchase.kit.model.BoldGrayLineComponent;
import com.taobao.android.purchase.kit.model.BottomGrayLineComponent;
import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.kit.model.NormalGrayLineComponent;
import com.taobao.android.purchase.kit.model.WhiteLineComponent;
import com.taobao.android.purchase.kit.view.holder.AddressViewHolder;
import com.taobao.android.purchase.kit.view.holder.BridgeViewHolder;
import com.taobao.android.purchase.kit.view.holder.CascadeViewHolder;
import com.taobao.android.purchase.kit.view.holder.CouponViewHolder;
import com.taobao.android.purchase.kit.view.holder.DatePickerViewHolder;
import com.taobao.android.purchase.kit.view.holder.DeliverySelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.GiftHolder;
import com.taobao.android.purchase.kit.view.holder.InputViewHolder;
import com.taobao.android.purchase.kit.view.holder.InstallationAddressHolder;
import com.taobao.android.purchase.kit.view.holder.InstallmentPickerHolder;
import com.taobao.android.purchase.kit.view.holder.InstallmentToggleHolder;
import com.taobao.android.purchase.kit.view.holder.InvalidGroupViewHolder;
import com.taobao.android.purchase.kit.view.holder.ItemViewHolder;
import com.taobao.android.purchase.kit.view.holder.LabelViewHolder;
import com.taobao.android.purchase.kit.view.holder.LineViewHolder;
import com.taobao.android.purchase.kit.view.holder.MultiSelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.OrderGroupViewHolder;
import com.taobao.android.purchase.kit.view.holder.OrderInfoViewHolder;
import com.taobao.android.purchase.kit.view.holder.OrderPayViewHolder;
import com.taobao.android.purchase.kit.view.holder.QuantityViewHolder;
import com.taobao.android.purchase.kit.view.holder.RichSelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.SelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.ShipDatePickerHolder;
import com.taobao.android.purchase.kit.view.holder.ShopPromotionDetailViewHolder;
import com.taobao.android.purchase.kit.view.holder.TableViewHolder;
import com.taobao.android.purchase.kit.view.holder.TaxInfoHolder;
import com.taobao.android.purchase.kit.view.holder.TermsViewHolder;
import com.taobao.android.purchase.kit.view.holder.ToggleViewHolder;
import com.taobao.android.purchase.kit.view.holder.TownRemindViewHolder;
import com.taobao.android.purchase.kit.view.holder.VerificationCodeViewHolder;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

/**
 * Has only static methods and no fields, so calls need no instance and may come in any order.
 */
public class PurchaseViewFactory {

    /**
     * Builds a new holder on every call and caches or reuses nothing. Each case passes the same
     * Context to the holder's constructor. Most codes map one-to-one to a holder class, but the
     * four line codes share one class.
     */
    public static PurchaseViewHolder make(Context context, int viewType) {
        PurchaseViewHolder viewHolder;
        switch (viewType) {
            case PurchaseViewType.BRIDGE:
                viewHolder = new BridgeViewHolder(context);
                break;
            case PurchaseViewType.CASCADE:
                viewHolder = new CascadeViewHolder(context);
                break;
            case PurchaseViewType.DATE_PICKER:
                viewHolder = new DatePickerViewHolder(context);
                break;
            case PurchaseViewType.INPUT:
                viewHolder = new InputViewHolder(context);
                break;
            case PurchaseViewType.LABEL:
                viewHolder = new LabelViewHolder(context);
                break;
            case PurchaseViewType.MULTI_SELECT:
                viewHolder = new MultiSelectViewHolder(context);
                break;
            case PurchaseViewType.SELECT:
                viewHolder = new SelectViewHolder(context);
                break;
            case PurchaseViewType.TABLE:
                viewHolder = new TableViewHolder(context);
                break;
            case PurchaseViewType.TOGGLE:
                viewHolder = new ToggleViewHolder(context);
                break;
            case PurchaseViewType.ADDRESS:
                viewHolder = new AddressViewHolder(context);
                break;
            case PurchaseViewType.DELIVERY_METHOD:
                viewHolder = new DeliverySelectViewHolder(context);
                break;
            case PurchaseViewType.ITEM_INFO:
                viewHolder = new ItemViewHolder(context);
                break;
            case PurchaseViewType.INVALID_GROUP:
                viewHolder = new InvalidGroupViewHolder(context);
                break;
            case PurchaseViewType.ORDER_INFO:
                viewHolder = new OrderInfoViewHolder(context);
                break;
            case PurchaseViewType.ORDER_GROUP:
                viewHolder = new OrderGroupViewHolder(context);
                break;
            case PurchaseViewType.ORDER_PAY:
                viewHolder = new OrderPayViewHolder(context);
                break;
            case PurchaseViewType.QUANTITY:
                viewHolder = new QuantityViewHolder(context);
                break;
            case PurchaseViewType.TERMS:
                viewHolder = new TermsViewHolder(context);
                break;
            case PurchaseViewType.TAX_INFO:
                viewHolder = new TaxInfoHolder(context);
                break;
            case PurchaseViewType.ACTIVITY:
                viewHolder = new GiftHolder(context);
                break;
            case PurchaseViewType.SHIP_DATE_PICKER:
                viewHolder = new ShipDatePickerHolder(context);
                break;
            case PurchaseViewType.COUPON:
                viewHolder = new CouponViewHolder(context);
                break;
            case PurchaseViewType.SHOP_PROMOTION_DETAIL:
                viewHolder = new ShopPromotionDetailViewHolder(context);
                break;
            case PurchaseViewType.INSTALLMENT_PICKER:
                viewHolder = new InstallmentPickerHolder(context);
                break;
            case PurchaseViewType.INSTALLMENT_TOGGLE:
                viewHolder = new InstallmentToggleHolder(context);
                break;
            // This code comes from a BIZ component tagged SERVICE_ADDRESS, not from one tagged
            // ADDRESS.
            case PurchaseViewType.INSTALLATION_ADDRESS:
                viewHolder = new InstallationAddressHolder(context);
                break;
            case PurchaseViewType.VERIFICATION_CODE:
                viewHolder = new VerificationCodeViewHolder(context);
                break;
            case PurchaseViewType.TOWN_REMIND:
                viewHolder = new TownRemindViewHolder(context);
                break;
            // The four line variants collapse into one LineViewHolder class. Only the type code
            // tells them apart, and getItemViewType chose that code from the component's subclass.
            case PurchaseViewType.NORMAL_GRAY_LINE:
            case PurchaseViewType.BOLD_GRAY_LINE:
            case PurchaseViewType.WHITE_LINE:
            case PurchaseViewType.BOTTOM_GRAY_LINE:
                viewHolder = new LineViewHolder(context);
                break;
            case PurchaseViewType.RICH_SELECT:
                viewHolder = new RichSelectViewHolder(context);
                break;
            // Any other code yields null. This includes UNKNOWN and EXPAND, both of which
            // getItemViewType can return, and also PANEL_ACTION_BAR.
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * Maps a component to a PurchaseViewType code in two stages: first by its ComponentType, then
     * by its tag for BIZ or by its Java class for SYNTHETIC. The tag is resolved for every
     * component before the switch, though only the BIZ branch reads it.
     */
    public static int getItemViewType(Component component) {
        ComponentType componentType = component.getType();

        // Converts the component's tag string into the ComponentTag enum that the BIZ branch
        // switches on.
        ComponentTag componentTag = ComponentTag.getComponentTagByDesc(component.getTag());

        // Generic types map straight across. For example, a DATEPICKER component returns 2 and a
        // MULTISELECT one returns 5.
        switch (componentType) {
            case BRIDGE:
                return PurchaseViewType.BRIDGE;
            case SELECT:
                return PurchaseViewType.SELECT;
            case TOGGLE:
                return PurchaseViewType.TOGGLE;
            case CASCADE:
                return PurchaseViewType.CASCADE;
            case INPUT:
                return PurchaseViewType.INPUT;
            case TABLE:
                return PurchaseViewType.TABLE;
            case LABEL:
                return PurchaseViewType.LABEL;
            case DATEPICKER:
                return PurchaseViewType.DATE_PICKER;
            case MULTISELECT:
                return PurchaseViewType.MULTI_SELECT;
            // EXPAND gets its own code, 30, but make has no case for 30 and returns null for it.
            case EXPAND:
                return PurchaseViewType.EXPAND;
            // BIZ components share one type and are told apart by tag. An ADDRESS tag gives 9,
            // SERVICE_ADDRESS gives INSTALLATION_ADDRESS (25), and any tag not listed gives
            // UNKNOWN (33). Every path in this inner switch returns, so control never falls into
            // the cases below.
            case BIZ:
                switch (componentTag) {
                    case ADDRESS:
                        return PurchaseViewType.ADDRESS;
                    case INVALID_GROUP:
                        return PurchaseViewType.INVALID_GROUP;
                    case DELIVERY_METHOD:
                        return PurchaseViewType.DELIVERY_METHOD;
                    case ORDER_INFO:
                        return PurchaseViewType.ORDER_INFO;
                    case ORDER_GROUP:
                        return PurchaseViewType.ORDER_GROUP;
                    case ORDER_PAY:
                        return PurchaseViewType.ORDER_PAY;
                    case QUANTITY:
                        return PurchaseViewType.QUANTITY;
                    case TERMS:
                        return PurchaseViewType.TERMS;
                    case ACTIVITY:
                        return PurchaseViewType.ACTIVITY;
                    case SHIP_DATE_PICKER:
                        return PurchaseViewType.SHIP_DATE_PICKER;
                    case COUPON:
                        return PurchaseViewType.COUPON;
                    case SHOP_PROMOTION_DETAIL:
                        return PurchaseViewType.SHOP_PROMOTION_DETAIL;
                    case TAX_INFO:
                        return PurchaseViewType.TAX_INFO;
                    case INSTALLMENT_PICKER:
                        return PurchaseViewType.INSTALLMENT_PICKER;
                    case INSTALLMENT_TOGGLE:
                        return PurchaseViewType.INSTALLMENT_TOGGLE;
                    case SERVICE_ADDRESS:
                        return PurchaseViewType.INSTALLATION_ADDRESS;
                    case TOWN_REMIND:
                        return PurchaseViewType.TOWN_REMIND;
                    default:
                        return PurchaseViewType.UNKNOWN;
                }
            // VERIFICATION_CODE and RICHSELECT are top-level component types, so they are matched
            // here directly rather than through a BIZ tag.
            case VERIFICATION_CODE:
                return PurchaseViewType.VERIFICATION_CODE;
            case RICHSELECT:
                return PurchaseViewType.RICH_SELECT;
            // SYNTHETIC components are classified by subclass through an instanceof chain checked
            // in order, and the first match wins. A WhiteLineComponent, for example, returns 28.
            // If no class matches, control falls through into default and returns UNKNOWN.
            case SYNTHETIC:
                if (component instanceof ItemSyntheticComponent) {
                    return PurchaseViewType.ITEM_INFO;
                } else if (component instanceof NormalGrayLineComponent) {
                    return PurchaseViewType.NORMAL_GRAY_LINE;
                } else if (component instanceof BoldGrayLineComponent) {
                    return PurchaseViewType.BOLD_GRAY_LINE;
                } else if (component instanceof WhiteLineComponent) {
                    return PurchaseViewType.WHITE_LINE;
                } else if (component instanceof BottomGrayLineComponent) {
                    return PurchaseViewType.BOTTOM_GRAY_LINE;
                }
            // Reached for any type not listed above and for SYNTHETIC components of any other
            // class.
            default:
                return PurchaseViewType.UNKNOWN;
        }
    }
}
