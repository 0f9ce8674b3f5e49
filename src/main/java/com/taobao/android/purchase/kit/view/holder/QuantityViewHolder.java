/*
 * Shows a quantity editor: the current count with increase and decrease buttons. The three widgets
 * are public fields, each tagged with its own quantity event id. bindData writes the count and
 * switches all three controls on or off from the component's status.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

@ScanEvent
public class QuantityViewHolder extends PurchaseViewHolder {

    @BindEvent(EventIds.EVENT_ID_EDIT_QUANTITY)
    public TextView tvEdit;

    @BindEvent(EventIds.EVENT_ID_INCREASE_QUANTITY)
    public ImageView ivIncrease;

    @BindEvent(EventIds.EVENT_ID_DECREASE_QUANTITY)
    public ImageView ivDecrease;

    public QuantityViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_quantity, null);
        tvEdit = (TextView) view.findViewById(R.id.tv_num);
        ivIncrease = (ImageView) view.findViewById(R.id.iv_increase);
        ivDecrease = (ImageView) view.findViewById(R.id.iv_decrease);

        return view;
    }

    @Override
    public void bindData() {
        QuantityComponent component = (QuantityComponent) this.component;

        // Concatenating with "" turns the numeric quantity into text.
        tvEdit.setText("" + component.getQuantity());
        ComponentStatus status = component.getStatus();
        // Only NORMAL and DISABLE change the controls. Any other status leaves them as the
        // previous binding set them.
        if (status == ComponentStatus.NORMAL) {
            setStatus(true);
        } else if (status == ComponentStatus.DISABLE) {
            setStatus(false);
        }
    }

    /**
     * Turns clickability and focusability on or off for all three controls together, so none can
     * be tapped or focused while disabled.
     */
    private void setStatus(boolean isNormal) {
        tvEdit.setClickable(isNormal);
        tvEdit.setFocusable(isNormal);
        ivIncrease.setClickable(isNormal);
        ivIncrease.setFocusable(isNormal);
        ivDecrease.setClickable(isNormal);
        ivDecrease.setFocusable(isNormal);
    }
}
