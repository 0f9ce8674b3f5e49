/*
 * Header row of the product section: shows either a loaded background image or, when there is
 * none, a text tip with the header title.
 */
package com.alibaba.cun.assistant.module.market.dynamic.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.util.StringUtil;

public class MarketProductHeaderHolder extends BaseViewHolder<MarketProductHeader> {

    private ImageView bgImg;
    private TextView tipTv;

    public MarketProductHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.market_product_header_view);
        bgImg = itemView.findViewById(R.id.market_product_header_bg_img);
        tipTv = itemView.findViewById(R.id.market_product_header_tip_tv);
    }

    @Override
    public void bindData(int i, ComponentDataWrapper<MarketProductHeader> wrapper, IComponentFeature iComponentFeature) {
        MarketProductHeader item = wrapper.getData();
        // A wrapper without data returns early and leaves the previous visibility and content in
        // place.
        if (item == null) {
            return;
        }
        // A non-blank backgroundImg shows the image, loaded through PhotoMediaService, and hides
        // the tip. An empty or whitespace value falls through to the tip instead.
        if (item.backgroundImg != null && StringUtil.isNotBlank(item.backgroundImg)) {
            bgImg.setVisibility(View.VISIBLE);
            tipTv.setVisibility(View.GONE);
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(item.backgroundImg, bgImg);
        } else {
            bgImg.setVisibility(View.GONE);
            tipTv.setVisibility(View.VISIBLE);
            // With no title, the tip is cleared to empty text so a reused row shows nothing stale.
            if (item.title != null && StringUtil.isNotBlank(item.title)) {
                tipTv.setText(item.title);
            } else {
                tipTv.setText("");
            }
        }
    }

    @Override
    public void unbindData() {

    }
}
