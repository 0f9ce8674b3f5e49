/*
 * Renders one purchase line item from an ItemSyntheticComponent, which bundles an ItemComponent
 * (validity and reason), an ItemPayComponent (price, quantity, weight) and an ItemInfoComponent
 * (title, SKU, images, icons, services). makeView inflates the layout and caches every child view.
 * bindData needs those views; it gathers values from the pay and info parts, either of which may
 * be null, replaces missing text with empty strings and then fills the views. getSkuLevelInfo
 * builds a multi-coloured SKU-level block, and getServiceData turns the info part's main icon list
 * into service tags.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.ui.widget.ServicePresenterView;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ItemIcons;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.SkuLevelInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemViewHolder extends PurchaseViewHolder {
    protected ImageView ivIcon; // 商品主图
    protected ImageView ivActivity;
    protected ImageView ivActivity2;
    /**
     * Despite the iv prefix this is a TextView; bindData only toggles its visibility.
     */
    protected TextView ivGift;  // 赠品
    protected TextView tvTitle;
    protected TextView tvSku;
    protected TextView tvSkuLevel;
    protected TextView tvPrice;
    protected TextView tvQuantity;
    protected TextView tvWeight;
    /**
     * Hidden whenever the service-tag list is null or empty.
     */
    protected ServicePresenterView spServiewView;

    public ItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {

        View view = View.inflate(context, R.layout.purchase_holder_item, null);

        ivIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
        ivActivity = (ImageView) view.findViewById(R.id.iv_activity_icon);
        ivActivity2 = (ImageView) view.findViewById(R.id.iv_activity_icon2);
        ivGift = (TextView) view.findViewById(R.id.iv_gift_icon);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSku = (TextView) view.findViewById(R.id.tv_sku);
        tvSkuLevel = (TextView) view.findViewById(R.id.tv_sku_level);

        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvWeight = (TextView) view.findViewById(R.id.tv_weight);
        tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        spServiewView = (ServicePresenterView) view.findViewById(R.id.sp_item_service);

        return view;
    }

    @Override
    public void bindData() {
        ItemSyntheticComponent itemSyntheticComponent = (ItemSyntheticComponent) component;
        ItemComponent itemComponent = itemSyntheticComponent.itemComponent;
        ItemPayComponent itemPayComponent = itemSyntheticComponent.itemPayComponent;
        ItemInfoComponent itemInfoComponent = itemSyntheticComponent.itemInfoComponent;

        // Every value starts as null, so a missing pay or info component leaves it unset and the
        // defaults further down take over.
        String title = null;
        String sku = null;
        String price = null;
        String pic = null;
        String weight = null;
        String quantity = null;
        String activityIcon = null;
        String activityIcon2 = null;
        String giftIcon = null;
        List<SkuLevelInfo> skuLevelInfos = null;
        List<ServicePresenterView.ServiceData> servicePresenterViewData = null;


        if (itemPayComponent != null) {
            price = itemPayComponent.getAfterPromotionPrice();
            weight = itemPayComponent.getWeight();
            quantity = itemPayComponent.getQuantity();

            // The currency symbol is added only to a non-empty price, so a missing price stays
            // empty instead of showing a bare symbol.
            if (!TextUtils.isEmpty(price)) {
                price = itemPayComponent.getCurrencySymbol() + price;
            }
        }

        if (itemInfoComponent != null) {
            title = itemInfoComponent.getTitle();
            sku = itemInfoComponent.getSkuInfo(true);
            skuLevelInfos = itemInfoComponent.getSkuLevelInfos();
            pic = itemInfoComponent.getPic();  // 主图
            activityIcon = itemInfoComponent.getActivityIcon();
            activityIcon2 = itemInfoComponent.getActivityIcon2();
            giftIcon = itemInfoComponent.getGiftIcon();
            // Never null here, because getServiceData always returns a list; the variable stays
            // null only when the info component is missing.
            servicePresenterViewData = getServiceData(itemInfoComponent);
        }

        // 缺失的值显示为空
        title = title == null ? "" : title;
        sku = sku == null ? "" : sku;
        price = price == null ? "" : price;
        quantity = quantity == null ? "" : quantity;
        // A weight is wrapped as "共<weight>kg", so "1.5" becomes "共1.5kg"; a null weight shows
        // nothing.
        weight = weight == null ? "" : "共" + weight + "kg";


        tvTitle.setText(title);
        tvPrice.setText(price);
        // The "x" prefix is always added, so quantity "3" shows "x3" and a missing quantity shows
        // just "x".
        tvQuantity.setText("x" + quantity);
        tvWeight.setText(weight);


        // The SKU line has two uses: it shows the SKU text for a valid item and the reason for an
        // invalid one, so both branches must set its visibility.
        if (itemComponent.isValid()) {
            // item有效展示sku
            if (!TextUtils.isEmpty(sku)) {
                tvSku.setText(sku);
                tvSku.setVisibility(View.VISIBLE);
            } else {
                tvSku.setVisibility(View.GONE);
            }

            // An empty but non-null list still shows the level line, with empty text.
            if (skuLevelInfos != null) {
                tvSkuLevel.setVisibility(View.VISIBLE);
                tvSkuLevel.setText(getSkuLevelInfo(skuLevelInfos));
            } else {
                tvSkuLevel.setVisibility(View.GONE);
            }

        } else {
            // item无效展示错误信息
            String invalidInfo = itemComponent.getReason();
            invalidInfo = invalidInfo == null ? "" : invalidInfo;
            tvSku.setVisibility(View.VISIBLE);
            tvSku.setText(invalidInfo);
            tvSkuLevel.setVisibility(View.GONE);
        }

        if (pic != null) {
            // The main image is requested at the size its layout params declare.
            ImageLoaderWrapper.loadImage(pic, ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, ivIcon);
        }

        if (activityIcon != null) {
            // Activity icons are requested at twice their layout-param width and height.
            ImageLoaderWrapper.loadImage(activityIcon, ivActivity.getLayoutParams().width * 2, ivActivity.getLayoutParams().height * 2, ivActivity);
            ivActivity.setVisibility(View.VISIBLE);
        } else {
            ivActivity.setVisibility(View.GONE);
        }

        if (activityIcon2 != null) {
            ImageLoaderWrapper.loadImage(activityIcon2, ivActivity2.getLayoutParams().width * 2, ivActivity2.getLayoutParams().height * 2, ivActivity2);
            ivActivity2.setVisibility(View.VISIBLE);
        } else {
            ivActivity2.setVisibility(View.GONE);
        }

        // Only whether a gift icon exists matters here; its value is not displayed.
        if (giftIcon != null) {
            ivGift.setVisibility(View.VISIBLE);
        } else {
            ivGift.setVisibility(View.GONE);
        }

        if (servicePresenterViewData != null && servicePresenterViewData.size() > 0) {
            spServiewView.setVisibility(View.VISIBLE);
            spServiewView.setServices(servicePresenterViewData);
        } else {
            spServiewView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one block of "name：value" entries, each coloured by its own span. With more than one
     * entry, every entry, including the last, ends in a newline; a single entry gets none. Each
     * entry's range from startPosition to endPosition gets the colour parsed from getColor, or the
     * Purchase_Operation_Tips resource when that string is empty or Color.parseColor rejects it.
     * For example, entries A/1 and B/2 give "A：1\n" coloured over 0–4, then "B：2\n" over 4–8. An
     * empty list returns an empty builder.
     */
    public SpannableStringBuilder getSkuLevelInfo(List<SkuLevelInfo> skuLevelInfos) {
        int count = skuLevelInfos.size();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int startPosition = 0;
        int endPosition = 0;
        for (SkuLevelInfo skuLevelInfo : skuLevelInfos) {

            spannableStringBuilder.append(skuLevelInfo.getName()).append("：").append(skuLevelInfo.getValue());
            if (count != 1) {
                spannableStringBuilder.append("\n");
            }

            endPosition = spannableStringBuilder.length();

            // The default colour is fetched for each entry and replaced only if that entry's
            // colour string parses; a malformed string is ignored.
            int textColor = context.getResources().getColor(R.color.Purchase_Operation_Tips);
            String colorString = skuLevelInfo.getColor();
            if (!TextUtils.isEmpty(colorString)) {
                try {
                    textColor = Color.parseColor(colorString);
                } catch (Exception e) {

                }
            }

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            spannableStringBuilder.setSpan(foregroundColorSpan, startPosition, endPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The next entry's span starts where this one ended, so the spans touch but do not
            // overlap.
            startPosition = endPosition;
        }
        return spannableStringBuilder;
    }

    // 组装服务标签数据
    private List<ServicePresenterView.ServiceData> getServiceData(ItemInfoComponent itemInfoComponent) {

        List<ServicePresenterView.ServiceData> servicePresenterViewData;
        // Each IconExt in the main icon list becomes one ServiceData that carries only its text; a
        // null ItemIcons or a null list yields an empty list, never null.
        ItemIcons itemIcons = itemInfoComponent.getItemIcons();
        List<ItemIcons.IconExt> iconMainLists = null;
        if (itemIcons != null) {
            iconMainLists = itemIcons.getIconMainList();
        }

        if (iconMainLists == null) {
            servicePresenterViewData = new ArrayList<>();
        } else {
            servicePresenterViewData = new ArrayList<>();
            for (ItemIcons.IconExt iconExt : iconMainLists) {
                ServicePresenterView.ServiceData serviceData = new ServicePresenterView.ServiceData();
                serviceData.text = iconExt.getText();
                servicePresenterViewData.add(serviceData);
            }
        }
        return servicePresenterViewData;
    }


}
