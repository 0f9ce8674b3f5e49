/*
 * Supplies list rows for a panel of gift choices, one per ActivityGift. getView inflates or
 * recycles a row and sets its checkbox from the gift's selected flag. bindView then fills the
 * title, a zero price, the quantity, the picture and a validity label. The adapter only reads gift
 * state; nothing here changes a gift's selection. A null gift list counts as empty.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityGift;

import java.util.List;

public class GiftPickAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityGift> gifts;

    public GiftPickAdapter(Context context, List<ActivityGift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public ActivityGift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated without a parent. The holder is tagged before its fields are set;
        // because the tag holds that same object, it still sees them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.purchase_panel_gift_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.cbItem = (CheckBox) convertView.findViewById(R.id.item_check);
            viewHolder.ivIcon = (AliImageView) convertView.findViewById(R.id.item_image);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvExtra = (TextView) convertView.findViewById(R.id.item_extra);
            viewHolder.tvQuantity = (TextView) convertView.findViewById(R.id.item_quantity);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.item_price);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The check state follows the gift's selected flag and is reset on every bind, so a
        // recycled row never keeps a previous gift's check.
        viewHolder.cbItem.setChecked(getItem(position).isSelected());
        bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        ActivityGift gift = getItem(position);
        // A null gift leaves the row's views as a previous bind left them.
        if (gift != null) {
            boolean isValid = gift.isValid();
            viewHolder.tvTitle.setText(gift.getTitle());
            // The price always shows zero in the gift's currency, as the symbol followed by 0.00.
            // A quantity of 3 shows as x3.
            viewHolder.tvPrice.setText(gift.getCurrencySymbol() + "0.00");
            viewHolder.tvQuantity.setText("x" + gift.getQuantity());

            ImageLoaderWrapper.loadImage(gift.getPictureUrl(), viewHolder.ivIcon);

            // Valid and invalid gifts get different fixed labels. An invalid gift's checkbox is
            // INVISIBLE, which keeps its space so rows stay aligned, and it becomes VISIBLE again
            // when the row is rebound to a valid gift.
            viewHolder.tvExtra.setText(isValid ? "赠品" : "已领完");
            if (isValid) {
                viewHolder.cbItem.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cbItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class ViewHolder {
        private CheckBox cbItem;
        private AliImageView ivIcon;
        private TextView tvTitle;
        private TextView tvExtra;
        private TextView tvQuantity;
        private TextView tvPrice;
    }

}
