/*
 * Binds one recommended product item into the shared product card layout, with title, original and
 * current prices and an image. It also decides from the cached market info whether the item has a
 * selling point. bindData refreshes marketInfo from MarketInfoHelper and stores the item, then
 * judgeHasSellingPoint sets hasSellingPoint and the detail button's visibility. onClick reads that
 * flag to choose between the market's configured target page and the plain item detail page. Each
 * bind records an exposure event, and each tap on a bound item records a click event.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.model.bean.MarketInfo;
import com.alibaba.cun.assistant.module.market.model.bean.RecommendProductData;
import com.alibaba.cun.assistant.module.market.util.MarketInfoHelper;
import com.alibaba.cun.assistant.module.market.util.MarketTraceUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品列表ViewHolder
 */
public class ProductContentHolder extends BaseViewHolder<RecommendProductData.Content.Item> implements View.OnClickListener {

    /**
     * Set by judgeHasSellingPoint during bindData and read in onClick; reset to false at the start
     * of each bind.
     */
    private boolean hasSellingPoint = false;
    /**
     * Market info read on each bind; when null, the selling-point check and the target-page route
     * both stay off.
     */
    MarketInfo marketInfo;


    private TextView titleTv;
    private TextView oldPrice;
    private TextView price;
    private TextView detailBtn;
    private ImageView iconImg;

    private RecommendProductData.Content.Item data;

    public ProductContentHolder(ViewGroup parent) {
        super(parent, R.layout.market_product_holder);
        titleTv = (TextView) itemView.findViewById(R.id.market_product_holder_title);
        oldPrice = (TextView) itemView.findViewById(R.id.market_product_holder_old_price);
        price = (TextView) itemView.findViewById(R.id.market_product_holder_price);
        detailBtn = (TextView) itemView.findViewById(R.id.market_product_holder_detail_btn);
        iconImg = (ImageView) itemView.findViewById(R.id.market_product_holder_icon);

        itemView.setOnClickListener(ProductContentHolder.this);
    }

    /**
     * Returns true on the first feature whose metaId is in sellingPointKeys and whose metaValue is
     * non-blank: keys {"a"} with features ("b","x"), ("a","y") match on the second. Null or empty
     * data, info, keys or feature list all give false.
     */
    public boolean judgeHasSellingPoint() {
        if (data != null && marketInfo != null && marketInfo.sellingPointKeys != null
            && !marketInfo.sellingPointKeys.isEmpty() && data.featureMapList != null
            && !data.featureMapList.isEmpty()) {
            for (RecommendProductData.Content.Item.Feature feature : data.featureMapList) {
                if (marketInfo.sellingPointKeys.contains(feature.metaId) && StringUtil.isNotBlank(feature.metaValue)) {
                    hasSellingPoint = true;
                    return true;
                }
            }
        }

        hasSellingPoint = false;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (null != data) {
            // The target page is used only for a selling-point item with a non-blank
            // putOnTargetUrl. "page?x=1" becomes "page?x=1&datakey=K&id=N", and "page" becomes
            // "page?datakey=K&id=N".
            if (hasSellingPoint && marketInfo != null && StringUtil.isNotBlank(marketInfo.putOnTargetUrl)) {
                if (marketInfo.putOnTargetUrl.contains("?")) {
                    BundlePlatform.router(v.getContext(), marketInfo.putOnTargetUrl + String.format("&datakey=%s&id=%s", MarketInfoHelper.getInstance().getItemId(), data.item_numiid));
                } else {
                    BundlePlatform.router(v.getContext(), marketInfo.putOnTargetUrl + String.format("?datakey=%s&id=%s", MarketInfoHelper.getInstance().getItemId(), data.item_numiid));
                }

            } else {
                // Without a selling point, a blank item id routes nowhere, but the click event
                // below is still recorded.
                if (StringUtil.isNotBlank(data.item_numiid)) {
                    BundlePlatform.router(v.getContext(), String.format("taobao://detail.tmall.com/item.htm?id=%s", data.item_numiid));
                }
            }
        }
        if (null != data) {
            MarketTraceUtil.productWidgetOnMarketPage(getAdapterPosition(), data.item_numiid);
        }
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<RecommendProductData.Content.Item> data, IComponentFeature feature) {

        hasSellingPoint = false;
        // Read before the null check, so marketInfo is refreshed even when this bind has no item.
        marketInfo = MarketInfoHelper.getInstance().getMarketInfo();
        this.data = data.getData();
        // A null item returns before the views and the detail button are updated, leaving the
        // previous item's content shown.
        if (this.data == null) {
            return;
        }

        titleTv.setText(StringUtil.isBlank(this.data.item_title) ? "" : this.data.item_title);
        oldPrice.setText(StringUtil.isBlank(this.data.item_price) ? "" : "¥" + this.data.item_price);
        price.setText(StringUtil.isBlank(this.data.item_current_price) ? "" : "¥" + this.data.item_current_price);
        // Strike through only when both prices exist and differ as text; otherwise the original
        // price is cleared.
        if (StringUtil.isNotBlank(this.data.item_price) && StringUtil.isNotBlank(this.data.item_current_price)
            && !this.data.item_price.equals(this.data.item_current_price)) {
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            oldPrice.setText("");
        }
        BundlePlatform.getService(PhotoMediaService.class).loadPhoto(this.data.item_pic, iconImg);

        // Runs after this.data and marketInfo are set, since it reads both; the detail button
        // shows only for selling-point items.
        detailBtn.setVisibility(judgeHasSellingPoint() ? View.VISIBLE : View.GONE);

        // The exposure event carries the item id and the bind position, and fires on every bind.
        Map<String, String> properties = new HashMap<>();
        properties.put("productId", this.data.item_numiid);
        properties.put("productIndex", position + "");
        MarketTraceUtil.exposureCount("Page_CTPMarketCenter_ProductShow-lotteryresults", properties);

    }

    @Override
    public void unbindData() {

    }

}
