/*
 * Binds one OrderGoods to a goods row: an image, the name, the SKU, and a quantity label that
 * ViewUtil builds from the whole goods object.
 */
package com.alibaba.cun.minipos.settlement.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.common.listview.ExpandBaseHolder;
import com.alibaba.cun.minipos.settlement.data.OrderGoods;
import com.alibaba.cun.minipos.util.ViewUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.util.StringUtil;

public class SettlementGoodsItemHolder extends ExpandBaseHolder<OrderGoods> {
    private ImageView itemImage;
    private TextView itemView;
    private TextView skuView;
    private TextView quantityView;

    public SettlementGoodsItemHolder(Context context) {
        super(context);

        itemImage = (ImageView) $(R.id.mini_pos_holder_goods_icon);
        itemView = (TextView) $(R.id.mini_pos_holder_goods_title);
        skuView = (TextView) $(R.id.mini_pos_holder_goods_sku);
        quantityView = (TextView) $(R.id.mini_pos_cun_inventory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mini_pos_holder_order_goods;
    }

    @Override
    public void update(OrderGoods data) {
        // A non-blank URL is handed to the PhotoMediaService, looked up from BundlePlatform on
        // each update. A blank URL gets a fixed drawable, so the image view is always set.
        if (StringUtil.isNotBlank(data.imageUrl)) {
            PhotoMediaService photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
            photoMediaService.loadPhoto(data.imageUrl, itemImage);
        } else {
            itemImage.setImageResource(R.drawable.uik_nav_home_selected);
        }
        // Name and SKU pass through StringUtil.defaultIfBlank before display, as the address texts
        // do.
        itemView.setText(StringUtil.defaultIfBlank(data.goodsName));
        skuView.setText(StringUtil.defaultIfBlank(data.goodsSku));
        // Receives the whole goods object rather than the quantity alone.
        ViewUtil.setQuantityLabel(quantityView, data);
    }
}
