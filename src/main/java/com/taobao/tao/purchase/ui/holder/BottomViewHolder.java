/*
 * Bottom bar holder showing the order total and the confirm button. Binding takes the synthetic
 * component and uses its submit-order part to set the button's state, label and colors, and its
 * real-pay part to set the price text. Clicking the button asks the activity's view builder to
 * create the order.
 */
package com.taobao.tao.purchase.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.tao.purchase.core.R;
import com.taobao.tao.purchase.model.BottomSyntheticComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

public class BottomViewHolder extends FixedViewHolder {

    protected Button btnConfirm;
    protected TextView tvTotalPrice;

    public BottomViewHolder(Context ctx) {
        super(ctx);
    }

    @Override
    protected View inflateContentView() {
        View v = View.inflate(context, R.layout.purchase_bottom_bar, parent);
        initView(v);
        return v;
    }


    protected void initView(View v) {
        btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        tvTotalPrice = (TextView) v.findViewById(R.id.tv_total_price);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.viewBuilder.executeCreateOrder();
            }
        });

    }

    /**
     * Expects the bound component to be a BottomSyntheticComponent whose parts may each be null.
     */
    @Override
    public void bindData() {
        BottomSyntheticComponent bc = (BottomSyntheticComponent)this.component;
        SubmitOrderComponent soComponent = bc.submitOrderComponent;
        updateConfirmButton(soComponent);
        updateTotalPrice(bc.realPayComponent,soComponent);
    }

    /**
     * A null component leaves the button visible but disabled, keeping its previous label and
     * background. Statuses other than DISABLE, NORMAL and HIDDEN leave the enabled state as it
     * was. HIDDEN uses INVISIBLE, so the button still takes up its space.
     */
    private void updateConfirmButton(Component component) {
        btnConfirm.setVisibility(View.VISIBLE);
        if (component == null) {
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
            return;
        }
        ComponentStatus ctn_status = component.getStatus();
        if (ComponentStatus.DISABLE == ctn_status) {
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
        } else if (ComponentStatus.NORMAL == ctn_status) {
            btnConfirm.setEnabled(true);
            btnConfirm.setClickable(true);
        } else if (ComponentStatus.HIDDEN == ctn_status) {
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
            btnConfirm.setVisibility(View.INVISIBLE);
        }
        SubmitOrderComponent component1 = (SubmitOrderComponent)component;

        String orderTitle = component1.getSubmitTitle();
        // Falls back to a fixed default label when the component gives no submit title.
        btnConfirm.setText(orderTitle == null ? "确认" : orderTitle);

        // set button backgroud color with style
        TextStyle textStyle = component1.getTextStyle();
        //set default color
        int normalLabelColor = activity.getResources().getColor(R.color.PC_A_C);
        int normalButtonBgColor = activity.getResources().getColor(R.color.PC_A_F);
        if(textStyle != null) {
            String specalLabelColor = textStyle.getHighlightColor();
            String specalBtnBgColor = textStyle.getBackgroundColor();
            // Overrides apply only when both colors are non-empty. If the label color parses but
            // the background color throws, the parsed label color is kept with the default
            // background.
            if (!TextUtils.isEmpty(specalLabelColor) && !TextUtils.isEmpty(specalBtnBgColor)) {
                try {
                    normalLabelColor = Color.parseColor(specalLabelColor);
                    normalButtonBgColor = Color.parseColor(specalBtnBgColor);
                } catch (Exception e) {
                }
            }
        }
        //set bg
        btnConfirm.setBackgroundDrawable(getBtnConfirm(normalLabelColor,normalButtonBgColor));
    }

    /**
     *  设置“确认”按钮不同状态的背景颜色
     * @param labelNormalColor 确认按钮按下状态背景颜色
     * @param bgNormalColor 确认按钮正常状态背景颜色
     * @return 确认按钮不同状态的背景Drawable
     */
    private StateListDrawable getBtnConfirm(int labelNormalColor, int bgNormalColor) {
        // StateListDrawable picks the first state set that matches, so pressed-and-enabled must
        // come before enabled-not-pressed. The "label" color is used as the pressed background,
        // not as a text color.
        StateListDrawable btnConfirm = new StateListDrawable();
        ColorDrawable pressedColor = new ColorDrawable(labelNormalColor);
        ColorDrawable normalColor = new ColorDrawable(bgNormalColor);
        ColorDrawable disableColor = new ColorDrawable(activity.getResources().getColor(R.color.PC_A_H));
        btnConfirm.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedColor);
        btnConfirm.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled}, normalColor);
        btnConfirm.addState(new int[]{-android.R.attr.state_enabled}, disableColor);
        return  btnConfirm;
    }


    /**
     * With no real-pay part, the text becomes the submit component's currency symbol plus "0.00",
     * or stays unchanged if that is null too. A null or empty price also becomes "0.00"; for
     * example, a symbol "¥" with price "" shows "¥0.00".
     */
    private void updateTotalPrice(RealPayComponent component,SubmitOrderComponent realComponent){
        if(component == null){
            if(realComponent != null){
                tvTotalPrice.setText(realComponent.getCurrencySymbol()+ "0.00");
            }
            return;
        }
        String priceStr = component.getPrice();
        if(priceStr == null || priceStr.isEmpty()){
           priceStr = "0.00";
        }
        String btnStr = component.getCurrencySymbol()+priceStr;
        tvTotalPrice.setText(btnStr);
    }

}
