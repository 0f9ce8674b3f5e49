/*
 * Renders a shipping-date picker row from a ShipDatePickerComponent. makeView inflates the layout
 * and caches its four child views, and bindData fills them from the component, so bindData must
 * run after makeView. The description text, the capacity tip, the arrow and the icon each depend
 * on two things: whether the component enables the date picker, and whether a date has already
 * been selected. isEnabled reads the same picker flag, so the row is enabled only when both the
 * picker and the base holder allow it.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodDatePicker;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;

@ScanEvent
public class ShipDatePickerHolder extends PurchaseViewHolder {

    private TextView tvTips;

    private TextView tvDesc;

    private AliImageView ivIcon;

    private View arrowV;

    /**
     * The inflated root view is the field annotated with the ship-date-picker event id, so
     * makeView must assign it.
     */
    @BindEvent(EventIds.EVENT_ID_SHIP_DATE_PICKER)
    public View view;

    public ShipDatePickerHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_shipdatepicker, null);

        tvTips = (TextView) view.findViewById(R.id.tv_tips);

        tvDesc = (TextView) view.findViewById(R.id.tv_desc);

        ivIcon = (AliImageView) view.findViewById(R.id.iv_icon);

        arrowV = view.findViewById(R.id.iv_arrow);

        return view;
    }

    @Override
    public void bindData() {
        ShipDatePickerComponent shipDatePickerC = (ShipDatePickerComponent) component;
        boolean enableDate = shipDatePickerC.enableDatePicker();

        // An empty or null tip falls back to a string resource. When the picker is enabled, the
        // text set here is overwritten a few lines below.
        String shipTip = shipDatePickerC.getTip();
        if (!TextUtils.isEmpty(shipTip)) {
            tvDesc.setText(shipTip);
        } else {
            tvDesc.setText(R.string.Purchase_Holder_ShipDatePicker_Desc);
        }

        String icon = null;
        boolean hasDate = false;

        if (enableDate) {
            arrowV.setVisibility(View.VISIBLE);

            DeliveryMethodDatePicker datePickerC = shipDatePickerC.getDatePicker();

            // A non-empty selected time wins over the tip and marks that a date exists. That
            // choice later decides which icon is shown.
            String selectText = datePickerC.getSelectedTimeText();
            if (!TextUtils.isEmpty(selectText)) {
                hasDate = true;
                tvDesc.setText(selectText);
            } else {
                // With no selected date, the raw tip is set again, so an empty tip here yields
                // empty text instead of the resource fallback chosen above.
                tvDesc.setText(shipTip);
            }

            tvTips.setVisibility(View.VISIBLE);
            // Capacity only chooses the wording of the tips line, which is visible whenever the
            // picker is enabled.
            boolean available = datePickerC.isAvailableCapacity();
            if (available) {
                tvTips.setText(R.string.Purchase_Holder_ShipDatePicker_Tips);
            } else {
                tvTips.setText(R.string.Purchase_Holder_ShipDatePicker_FullTips);
            }

        } else {
            // With the picker disabled, the arrow and the tips are hidden and hasDate stays false.
            // The service icon is therefore used.
            arrowV.setVisibility(View.GONE);

            tvTips.setVisibility(View.GONE);
        }

        // hasDate is true only when the picker is enabled and the selected text is non-empty. For
        // example, an enabled picker with the text "Tomorrow" shows the protocol ship icon, while
        // an enabled picker with no text shows the service icon.
        if (hasDate) {
            icon = shipDatePickerC.getProtocolShipIcon();
        } else {
            icon = shipDatePickerC.getServiceIcon();
        }
        if (!TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.VISIBLE);
            // The image is requested at the width and height from the icon's layout params.
            ImageLoaderWrapper.loadImage(icon, ivIcon.getLayoutParams().width, ivIcon.getLayoutParams().height, ivIcon);
        } else  {
            ivIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isEnabled() {
        ShipDatePickerComponent shipDatePickerC = (ShipDatePickerComponent) component;
        boolean enableDate = shipDatePickerC.enableDatePicker();
        return super.isEnabled() && enableDate;
    }
}
