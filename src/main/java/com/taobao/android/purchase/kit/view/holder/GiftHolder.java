/*
 * Renders a gift activity row. makeView inflates the layout and caches the title, description and
 * arrow views. bindData uses those views, so it must run after makeView, and fills them from the
 * bound ActivityComponent. The component's checkGifts result decides both the text shown and the
 * isEditable flag, and isEnabled combines that flag with the base class's enabled state.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;

// 赠品摆放
@ScanEvent
public class GiftHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_GIFT)
    public View view;

    private TextView tvTitle;
    private TextView tvDesc;
    private View vArrow;

    /**
     * Only bindData sets this, so it stays false until the first bind, and isEnabled returns false
     * until then.
     */
    private boolean isEditable;

    public GiftHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_gift, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        vArrow = view.findViewById(R.id.v_arrow);
        return view;
    }

    @Override
    public void bindData() {
        ActivityComponent gift = (ActivityComponent) component;
        String name = gift.getName();
        name = name == null ? "" : name;
        tvTitle.setText(name);

        // first says whether a gift can be chosen; second is the text shown when it cannot.
        Pair<Boolean, String> giftsPair = gift.checkGifts();
        isEditable = giftsPair.first;
        if (isEditable) {
            tvDesc.setText("选择赠品");
            vArrow.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setText(giftsPair.second);
            vArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && isEditable;
    }
}
