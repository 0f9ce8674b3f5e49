/*
 * Binds one market product item into a card showing the title, the original and discounted prices,
 * a rate badge and an image, and opens a product-detail page when the card is tapped. bindData
 * stores the item in the data field, which onClick reads later. A tap before any bind, or after a
 * bind with a null item, shows a toast instead of routing. Each bind records an exposure event
 * with the item id and bind position. Each tap on a bound item records a click event.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductResponse;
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
public class MarketProductItemHolder extends BaseViewHolder<MarketProductResponse.Data.Model.Content.Item> implements View.OnClickListener {

    private boolean hasSellingPoint = false;

    private TextView titleTv;
    private View rateLayout;
    private TextView rateTv;
    private TextView oldPrice;
    private TextView price;
    private TextView detailBtn;
    private ImageView iconImg;

    /**
     * Item from the latest bindData call; null until the first bind or when the wrapper held no
     * item.
     */
    private MarketProductResponse.Data.Model.Content.Item data;

    public MarketProductItemHolder(ViewGroup parent) {
        super(parent, R.layout.market_product_holder);
        titleTv = (TextView) itemView.findViewById(R.id.market_product_holder_title);
        rateLayout = itemView.findViewById(R.id.market_product_holder_rate_layout);
        rateTv = (TextView) itemView.findViewById(R.id.market_product_holder_rate_tv);
        oldPrice = (TextView) itemView.findViewById(R.id.market_product_holder_old_price);
        price = (TextView) itemView.findViewById(R.id.market_product_holder_price);
        detailBtn = (TextView) itemView.findViewById(R.id.market_product_holder_detail_btn);
        iconImg = (ImageView) itemView.findViewById(R.id.market_product_holder_icon);
        // The whole card is the click target, handled by onClick below.
        itemView.setOnClickListener(MarketProductItemHolder.this);
    }

    @Override
    public void onClick(View v) {
        if (null != data) {
            // Query parameters are appended only when non-blank, so an item with a blank itemId
            // and token routes to the bare page URL with its two fixed parameters.
            StringBuilder stringBuilder = new StringBuilder("https://market.m.taobao.com/app/ctm/cunpatner-product-detail/product-detail?wh_weex=true&_titleBar=false");
            if (StringUtil.isNotBlank(data.itemId)) {
                stringBuilder.append("&itemId=" + data.itemId);
            }
            if (StringUtil.isNotBlank(data.getToken())) {
                stringBuilder.append("&token=" + data.getToken());
            }
            BundlePlatform.route(v.getContext(), stringBuilder.toString(), null);
        } else {
            Toast.makeText(v.getContext(), "商品信息为空，无法跳转", Toast.LENGTH_SHORT).show();
        }
        // getAdapterPosition gives the holder's current adapter position, not the position passed
        // to the last bindData.
        if (null != data) {
            MarketTraceUtil.productWidgetOnMarketPage(getAdapterPosition(), data.itemId);
        }
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<MarketProductResponse.Data.Model.Content.Item> data, IComponentFeature feature) {

        // Reset before the null check so a recycled holder starts each bind with the flag cleared.
        hasSellingPoint = false;
        this.data = data.getData();
        // On a null item the early return skips every setText below, so the views keep what the
        // previous bind showed.
        if (this.data == null) {
            return;
        }

        titleTv.setText(StringUtil.isBlank(this.data.title) ? "" : this.data.title);
        oldPrice.setText(StringUtil.isBlank(this.data.price) ? "" : "¥" + this.data.price);
        this.price.setText(StringUtil.isBlank(this.data.discountPrice) ? "" : "¥" + this.data.discountPrice);
        // The original price stays, struck through, only when both prices are present and differ
        // as strings: "20" and "15" shows ¥20 struck out, while "20" and "20" clears it. Because
        // the comparison is textual, "20" and "20.00" count as different.
        if (StringUtil.isNotBlank(this.data.price) && StringUtil.isNotBlank(this.data.discountPrice)
            && !this.data.price.equals(this.data.discountPrice)) {
            // The strike flag is ORed in, so other paint flags already on the view stay set.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            oldPrice.setText("");
        }
        // A blank rate hides the whole rate layout. Otherwise the rate gets a percent sign, so
        // "12" shows as "12%".
        if (StringUtil.isBlank(this.data.ctRate)) {
            rateLayout.setVisibility(View.GONE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
            rateTv.setText(this.data.ctRate + "%");
        }
        BundlePlatform.getService(PhotoMediaService.class).loadPhoto(this.data.imageUrl, iconImg);

        // The exposure event fires on every bind, including rebinds of the same position after
        // recycling.
        Map<String, String> properties = new HashMap<>();
        properties.put("productId", this.data.itemId);
        properties.put("productIndex", position + "");
        MarketTraceUtil.exposureCount("Page_CTPMarketCenter_ProductShow-lotteryresults", properties);
    }

    @Override
    public void unbindData() {

    }
}
