/*
 * Renders one goods row: image, title, SKU, refund status, prices, quantity, extra label lines,
 * attached service names and a tappable main-services view. makeViewInternal caches the child
 * views. bindDataInternal fetches the item, service-info and storage components and passes them to
 * setNormalGoodView, which fills the base views and then runs three helpers for the lower
 * sections. Each helper empties its container first, so a rebind replaces content instead of
 * appending to it. Tapping the row posts an item event carrying the basic info stored in the
 * view's tag; tapping the services view posts the comma-joined service ids.
 */
package com.taobao.android.order.kit.component.biz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.event.EventId;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.android.order.kit.widget.ServicePresenterView;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.ItemComponent;
import com.taobao.order.component.biz.ServiceInfoComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.ArrayList;

public class SubHolder extends AbsHolder<OrderCell> {
    /****** base view ******/
    private AliImageView mGoodsIv;
    private TextView mTitleTv;
    private TextView mSkuTv;
    private TextView mRefundStatusTv;
    private TextView mPromotionFeeTv;
    private TextView mOriginalFeeTv;
    private TextView mCountTv;

    /****** biz view ******/
    private LinearLayout mExtraInfoContainer;
    private LinearLayout mMainExtInfoContainer;
    private ServicePresenterView mMainInfoContainer;
    /**
     * Both colors are resolved once in the constructor and reused for every extra-desc row.
     */
    private int mExtraInfoColor;
    private int mExtraInfoHighLightColor;

    public SubHolder(Context context) {
        super(context);
        mExtraInfoColor = getContext().getResources().getColor(R.color.order_item_extra_info);
        mExtraInfoHighLightColor = getContext().getResources().getColor(R.color.order_item_extra_info_highlight);
    }

    @Override
    public View makeViewInternal(ViewGroup parent) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_item_goods, parent, false);
        mGoodsIv = (AliImageView) convertView.findViewById(R.id.orderlist_goods_iv);
        mTitleTv = (TextView) convertView.findViewById(R.id.orderlist_title_tv);
        mSkuTv = (TextView) convertView.findViewById(R.id.orderlist_sku_tv);
        mRefundStatusTv = (TextView) convertView.findViewById(R.id.orderlist_refund_status_tv);
        mPromotionFeeTv = (TextView) convertView.findViewById(R.id.tv_promotionFee);
        mOriginalFeeTv = (TextView) convertView.findViewById(R.id.tv_originalFee);
        mCountTv = (TextView) convertView.findViewById(R.id.orderlist_count_tv);
        mExtraInfoContainer = (LinearLayout) convertView.findViewById(R.id.order_extra_info_container);
        mMainExtInfoContainer = (LinearLayout) convertView.findViewById(R.id.order_mainext_info_container);
        mMainInfoContainer = (ServicePresenterView) convertView.findViewById(R.id.order_main_info_container);
        return convertView;
    }

    @Override
    protected boolean bindDataInternal(OrderCell cell) {
        // Only the cell and its list are checked here. The ITEM component must be non-null,
        // because setNormalGoodView calls its getters directly; the service-info component may be
        // null.
        if (cell == null || cell.getComponentList() == null)
            return false;

        setNormalGoodView(
                (ItemComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.ITEM),
                (ServiceInfoComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.SERVICE_INFO),
                cell.getStorageComponent());
        return true;
    }

    private void setNormalGoodView(final ItemComponent goodsComponent, final ServiceInfoComponent serviceComponent, final StorageComponent storageComponent) {
        mView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The basic info is built from the item and storage components and stored in the tag keyed
        // by a layout id, which is a resource id as keyed setTag requires. The click handler reads
        // it back from the clicked view when the tap happens.
        final BasicInfo basicInfo = Tools.getBasicInfoByItem(goodsComponent, storageComponent);
        mView.setTag(R.layout.order_list_item_goods, basicInfo);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEvent(EventId.EVENT_ID_ITEM, new EventParam((BasicInfo) v.getTag(R.layout.order_list_item_goods), storageComponent).setComponent(goodsComponent));
            }
        });
        // When there is no picture, a default drawable is set but the view is hidden, so it takes
        // no space.
        if (!TextUtils.isEmpty(goodsComponent.getPic())) {
            mGoodsIv.setVisibility(View.VISIBLE);
            ImageManagerHelper.getInstance().loadImageUrl(goodsComponent.getPic(), mGoodsIv, true);
        } else {
            mGoodsIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_default_goods_bg));
            mGoodsIv.setVisibility(View.GONE);
        }

        // The promotion price is preferred and falls back to the original price; the original is
        // struck through. For example, promotion "88.00" with original "99.00" shows 88.00 and a
        // struck 99.00, and an empty promotion shows 99.00 in both views.
        if (goodsComponent.getPrice() != null) {
            if (!TextUtils.isEmpty(goodsComponent.getPrice().promotion)) {
                mPromotionFeeTv.setText(goodsComponent.getPrice().promotion);
            } else {
                mPromotionFeeTv.setText(TextUtils.isEmpty(goodsComponent.getPrice().original) ? "" : goodsComponent.getPrice().original);
            }
            if (!TextUtils.isEmpty(goodsComponent.getPrice().original)) {
                mOriginalFeeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mOriginalFeeTv.setText(goodsComponent.getPrice().original);
            } else {
                mOriginalFeeTv.getPaint().setFlags(0);
                mOriginalFeeTv.setText("");
            }
        } else {
            mPromotionFeeTv.setText("");
            mOriginalFeeTv.setText("");
        }
        Tools.fillView(mTitleTv, goodsComponent.getTitle(), new Tools.TextViewFillViewCallback());
        Tools.fillView(mSkuTv, goodsComponent.getSkuText(), new Tools.TextViewFillViewCallback());
        Tools.fillView(mRefundStatusTv, goodsComponent.getRefundStatus(), new Tools.TextViewFillViewCallback());
        // Prefixes the quantity with "x", so "2" shows as "x2".
        Tools.fillView(mCountTv, goodsComponent.getQuantity(), new Tools.FillViewCallback<TextView>() {
            @Override
            public void fillView(TextView target, CharSequence text) {
                target.setText("x" + text);
            }
        });
        // extra desc
        processExtraDesc(goodsComponent);
        // 主商品附属服务
        processMainExtServices(serviceComponent);
        // 服务
        processMainServices(serviceComponent, storageComponent);
    }

    /**
     * Adds one inflated row per LabelDesc, with title and value both in the highlight color or
     * both in the normal color. A null or empty list hides the container.
     */
    private void processExtraDesc(ItemComponent component) {
        mExtraInfoContainer.removeAllViews();
        if (component.getExtraDesc() != null
                && component.getExtraDesc().size() > 0) {
            mExtraInfoContainer.setVisibility(View.VISIBLE);
            View convertView;

            TextView valueTv;
            TextView titleTv;
            for (Component.LabelDesc desc : component.getExtraDesc()) {
                // With a null root the XML root's layout attributes are ignored, so the row takes
                // the container's default layout params when it is added.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_item_extrainfo, null);
                titleTv = (TextView) convertView.findViewById(R.id.label_detail_title);
                titleTv.setText(desc.name);
                valueTv = (TextView) convertView.findViewById(R.id.label_detail_value);
                valueTv.setText(desc.value);
                if (desc.highLight) {
                    titleTv.setTextColor(mExtraInfoHighLightColor);
                    valueTv.setTextColor(mExtraInfoHighLightColor);
                } else {
                    titleTv.setTextColor(mExtraInfoColor);
                    valueTv.setTextColor(mExtraInfoColor);
                }

                mExtraInfoContainer.addView(convertView);
            }
        } else {
            mExtraInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 主商品附属服务
     */
    private void processMainExtServices(ServiceInfoComponent component) {
        mMainExtInfoContainer.removeAllViews();

        if (component == null || component.getMainExtService() == null
                || component.getMainExtService().size() <= 0) {
            mMainExtInfoContainer.setVisibility(View.GONE);
        } else {
            mMainExtInfoContainer.setVisibility(View.VISIBLE);
            for (ServiceInfoComponent.ServiceItem item : component.getMainExtService()) {
                TextView serviceTv = new TextView(getContext());
                serviceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                serviceTv.setTextColor(getContext().getResources().getColor(R.color.order_item_main_ext_info));
                serviceTv.setText(item.name);
                serviceTv.setEllipsize(TextUtils.TruncateAt.END);
                serviceTv.setSingleLine();
                mMainExtInfoContainer.addView(serviceTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 主商品服务
     */
    private void processMainServices(ServiceInfoComponent component, final StorageComponent storageComponent) {
        // Services are cleared before either branch runs, so a goods row without services shows
        // none from an earlier binding.
        mMainInfoContainer.clearServices();
        if (component == null || component.getMainService() == null
                || component.getMainService().size() <= 0) {
            mMainInfoContainer.setVisibility(View.GONE);
        } else {
            mMainInfoContainer.setVisibility(View.VISIBLE);
            final StringBuilder serviceBuilder = new StringBuilder();
            ArrayList<String> serviceList = new ArrayList<String>();
            // Joins the ids with commas and no trailing comma (ids 101 and 202 give "101,202") and
            // collects the names in the same order.
            for (int i = 0; i < component.getMainService().size(); i++) {
                ServiceInfoComponent.ServiceItem serviceItem = component.getMainService().get(i);
                if (i == 0) {
                    serviceBuilder.append(serviceItem.id);
                } else {
                    serviceBuilder.append(",").append(serviceItem.id);
                }
                serviceList.add(serviceItem.name);
            }

            mMainInfoContainer.setServices(serviceList);
            final String serviceIds = serviceBuilder.toString();
            // The ids are captured as a final string, so a tap posts the ids from this binding.
            mMainInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEvent(EventId.EVENT_ID_ITEM_SERVICES, new EventParam().setServiceIds(serviceIds).setStorageComponent(storageComponent));
                }
            });
        }

    }

    public static class Factory implements ICellHolderFactory<SubHolder> {

        @Override
        public SubHolder create(Context context) {
            return new SubHolder(context);
        }
    }
}
