package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.widget.IconFontView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailOption;

import java.util.List;

@ScanEvent
public class ShopPromotionDetailViewHolder extends PurchaseViewHolder {

    /**
     * This value sets both how many rows makeView inflates and how many rows bindData walks. The
     * two loops stay in step because both read this field.
     */
    private static int MAX_COUNT = 3;

    private ShopPromotionDetailComponent shopPromotionDetailComponent;

    @BindEvent(EventIds.EVENT_ID_OPEN_SHOP_PROMOTION_DETAIL)  public View view;

    public LinearLayout llDetail;

    public IconFontView ivMore;

    public ShopPromotionDetailViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_shoppromotiondetail, null);

        llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);

        ivMore = (IconFontView) view.findViewById(R.id.iv_more);

        // Each row is created once and tagged with its ViewHolder, so bindData can reach the title
        // and value views through getTag instead of searching again.
        for(int i = 0; i < MAX_COUNT; i++) {
            View itemview = View.inflate(context, R.layout.purchase_holder_shoppromotiondetail_item, null);
            llDetail.addView(itemview);

            ViewHolder vh = new ViewHolder();
            vh.tvTitle = (TextView) itemview.findViewById(R.id.tv_title);
            vh.tvValue = (TextView) itemview.findViewById(R.id.tv_value);

            itemview.setTag(vh);
        }

        return view;
    }

    @Override
    public void bindData() {
        shopPromotionDetailComponent = (ShopPromotionDetailComponent) component;
        List<ShopPromotionDetailOption> options = shopPromotionDetailComponent.getOptions();

        // With 5 options, rows 0 to 2 are filled and the indicator is shown. With exactly 3
        // options, the indicator is hidden.
        boolean hasMore = options.size() > MAX_COUNT;

        for(int i = 0; i < MAX_COUNT; i++) {
            View detailview = llDetail.getChildAt(i);
            ViewHolder vh = (ViewHolder) detailview.getTag();

            // An index past the list end yields null and hides that row. With 1 option, rows 1 and
            // 2 are GONE. A null element in the list is hidden the same way.
            ShopPromotionDetailOption option = (i < options.size()) ? options.get(i) : null;
            if (option != null) {
                detailview.setVisibility(View.VISIBLE);

                vh.tvTitle.setText(option.getDesc());
                vh.tvValue.setText(option.getValue());
            } else {
                detailview.setVisibility(View.GONE);
            }
        }

        ivMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);

    }

    @Override
    public boolean isEnabled() {
        // The row is enabled only while the more indicator is visible, so a shop with MAX_COUNT or
        // fewer options gives a disabled row.
        return  ivMore.getVisibility() == View.VISIBLE && super.isEnabled();
    }

    /**
     * Per-row cache of the title and value text views, stored as the row view's tag.
     */
    class ViewHolder {
        TextView tvTitle;
        TextView tvValue;
    }
}
