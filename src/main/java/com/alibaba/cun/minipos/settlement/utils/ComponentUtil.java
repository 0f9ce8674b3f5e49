/*
 * Static factories that turn trade data (BuildOrderData, PurchaseItem, a delivery date picker)
 * into row components for the settlement list adapters. They return Object so the results can go
 * into one mixed-type list. The date and address components get listeners that call
 * notifyDataSetChanged on the given adapter, so the list redraws after a selection. The address
 * listener also writes the chosen id back into the order data and asks PurchaseContext to adjust
 * the order.
 */
package com.alibaba.cun.minipos.settlement.utils;

import android.text.SpannableString;
import android.widget.BaseAdapter;

import com.alibaba.cun.minipos.settlement.data.ConsumerCard;
import com.alibaba.cun.minipos.settlement.data.DeliveryAddress;
import com.alibaba.cun.minipos.settlement.data.DeliveryDate;
import com.alibaba.cun.minipos.settlement.data.OrderContext;
import com.alibaba.cun.minipos.settlement.data.OrderGoods;
import com.alibaba.cun.minipos.settlement.data.OrderPayment;
import com.alibaba.cun.minipos.settlement.data.PaymentChannel;
import com.alibaba.cun.pos.common.data.PurchaseItem;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.AddressInfo;
import com.alibaba.cun.pos.trade.data.BuildOrderData;
import com.alibaba.cun.pos.trade.data.ConsumerInfo;
import com.taobao.cun.util.StringUtil;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodDatePicker;

public class ComponentUtil {

    /**
     * Returns null when there is no picker, so callers must check before adding the result to a
     * list.
     */
    public static Object createDateComponent(DeliveryMethodDatePicker deliveryMethodDatePicker, final BaseAdapter adapter) {
        if (deliveryMethodDatePicker == null) {
            return null;
        }
        DeliveryDate deliveryDate = new DeliveryDate(deliveryMethodDatePicker, new DeliveryDate.SelectListener() {
            @Override
            public void selectDateAndPeriod(String dateOptionId, String periodOptionId) {
                // The chosen date and period ids are not used here; the only effect is a redraw of
                // the list.
                adapter.notifyDataSetChanged();
            }
        });
        return deliveryDate;
    }

    /**
     * purchaseItem and its goodsItem must be non-null.
     */
    public static Object createGoodsComponent(PurchaseItem purchaseItem) {
        OrderGoods orderGoods = new OrderGoods();
        orderGoods.imageUrl = purchaseItem.goodsItem.getImage();
        orderGoods.goodsName = purchaseItem.goodsItem.getName();
        orderGoods.goodsSku = purchaseItem.goodsItem.getSkuLabel();
        // getPriceInfo creates the price object lazily, so an item whose price was never filled in
        // reports a totalPayPrice of 0.
        orderGoods.price = purchaseItem.getPriceInfo().totalPayPrice;
        orderGoods.quantity = purchaseItem.goodsItem.getQuantity();
        orderGoods.sellerId = purchaseItem.goodsItem.getGoods().userId;
        // The check is true only when the parsed store quantity is positive: sellableQuantity "3"
        // gives true, "0" gives false.
        orderGoods.isStoreInventory = purchaseItem.goodsItem.getGoods().getStoreQuantity() > 0;
        return orderGoods;
    }

    /**
     * Returns null when the order has no address info; orderData itself must be non-null.
     */
    public static Object createAddressOptions(final BuildOrderData orderData, final BaseAdapter adapter) {
        if (orderData.addressInfo == null) {
            return null;
        }
        DeliveryAddress address = new DeliveryAddress();
        address.setSelectListener(new DeliveryAddress.OnSelectAddress() {
            @Override
            public void onSelect(DeliveryAddress.Option selectedOption) {
                // The order of steps is: redraw the list, store the new selected id on the shared
                // addressInfo, then ask PurchaseContext to adjust the order using the address
                // component.
                adapter.notifyDataSetChanged();
                orderData.addressInfo.setSelectedId(selectedOption.id);
                PurchaseContext.getInstance().adjustOrder(orderData.addressInfo.component);
            }
        });
        // The initial selection is copied from the order data, so the list opens on the address
        // that is already selected.
        address.selectId = orderData.addressInfo.selectedId;

        for (AddressInfo.AddressModel addressModel : orderData.addressInfo.options) {
            // createAddressOption returns null for a null model, and that null is still added to
            // the options list.
            address.options.add(createAddressOption(addressModel));
        }
        return address;
    }

    private static DeliveryAddress.Option createAddressOption(AddressInfo.AddressModel model) {
        if (model == null) {
            return null;
        }
        DeliveryAddress.Option option = new DeliveryAddress.Option();
        option.name = model.userName;
        option.mobile = model.mobile;
        option.id = model.optionId;
        option.detail = model.getAddressLabel();
        return option;
    }

    /**
     * buildOrderData.consumerInfo must be non-null.
     */
    public static Object createUserComponent(BuildOrderData buildOrderData, SpannableString info) {
        ConsumerInfo consumerInfo = buildOrderData.consumerInfo;
        ConsumerCard consumerCard = new ConsumerCard();
        consumerCard.avatar = consumerInfo.avatarUrl;
        // The customer name held in PurchaseContext is preferred; when it is blank, the consumer's
        // own name is used.
        consumerCard.name = StringUtil.defaultIfBlank(PurchaseContext.getInstance().getCustomerName(),consumerInfo.name);
        consumerCard.level = consumerInfo.userLevel;
        consumerCard.info = info;
        return consumerCard;
    }

    public static Object createPaymentDetailComponent(BuildOrderData buildOrderData, OrderContext orderContext) {
        return new OrderPayment(buildOrderData, orderContext);
    }

    /**
     * isExpand is passed through unchanged to the PaymentChannel component.
     */
    public static Object createPaymentChannelComponent(boolean isExpand, OrderContext orderContext) {
        return new PaymentChannel(isExpand, orderContext);
    }

}
