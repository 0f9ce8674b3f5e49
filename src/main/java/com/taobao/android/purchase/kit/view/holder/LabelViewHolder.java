/*
 * Shows a label row with a value text, an optional description, an optional leading icon and an
 * optional link arrow, filled from a LabelComponent. makeView inflates the layout and caches
 * screen-based pixel sizes in fields; bindData then reads those sizes to cap the value text's
 * width, so makeView has to run first. bindData also calls setTextStyle, which resets colours,
 * strike-through and bold/italic on every bind. Tapping the link arrow posts an OpenUrlEvent
 * carrying the component's URL to the context's event center.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle;

public class LabelViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    protected TextView tvValue;
    protected TextView tvDesc;
    protected ImageView ivIcon;
    protected ImageView ivLink;

    /**
     * Pixel sizes filled in once by makeView and read on every bindData; each stays 0 until
     * makeView runs.
     */
    private int linkWidth;
    private int leftWidth;
    private int leftOrRightPadding;
    private int iconWidth;
    private int screenWidth;

    public LabelViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_label, null);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivLink = (ImageView) view.findViewById(R.id.iv_link);

        ivLink.setOnClickListener(this);

        screenWidth = PurchaseUtils.screenWidth(context);
        // The left column is 60% of the screen, for example 648 px on a 1080 px screen; it limits
        // the value text when a description shares the row.
        leftWidth = (int) (screenWidth * 0.6);
        leftOrRightPadding = PurchaseUtils.dp2px(context, 12);
        iconWidth = PurchaseUtils.dp2px(context, 21);
        linkWidth = PurchaseUtils.dp2px(context, 26);

        int padding = PurchaseUtils.dp2px(context, 16);
        // The description's left padding is 6% of the screen width, truncated to whole pixels:
        // 1080 px gives 64 px.
        tvDesc.setPadding((int) (screenWidth * 0.06), padding, 0, padding);
        return view;
    }

    @Override
    public void bindData() {
        LabelComponent labelComponent = (LabelComponent) component;
        tvValue.setText(labelComponent.getValue());
        String desc = labelComponent.getDesc();
        tvDesc.setText(desc);

        // Space left for the value when it can use the whole row: the screen width minus one side
        // padding, and minus the link width when the link is shown.
        int rightWidthRest = screenWidth - leftOrRightPadding;
        if (TextUtils.isEmpty(labelComponent.getUrl())) {
            ivLink.setVisibility(View.GONE);
        } else {
            ivLink.setVisibility(View.VISIBLE);
            rightWidthRest = rightWidthRest - linkWidth;
        }
        String icon = labelComponent.getIcon();
        int tvValueLeftMaxWidth;
        int tvValueRightMaxWidth;
        if (TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.GONE);
            tvValueLeftMaxWidth = leftWidth - leftOrRightPadding;
            tvValueRightMaxWidth = rightWidthRest - leftOrRightPadding;
        } else {
            // The image is requested at twice the icon's layout-param size.
            ImageLoaderWrapper.loadImage(icon, ivIcon.getLayoutParams().width * 2, ivIcon.getLayoutParams().height * 2, ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            // With an icon, the icon width is also taken out. For example, with 36 px padding and
            // a 63 px icon on a 1080 px screen, the left limit is 648 - 36 - 63 = 549 px.
            tvValueLeftMaxWidth = leftWidth - leftOrRightPadding - iconWidth;
            tvValueRightMaxWidth = rightWidthRest - leftOrRightPadding - iconWidth;
        }

        // The value gets the whole row only when there is no description. Continuing the example
        // with a 78 px link, that is 1080 - 36 - 78 - 36 - 63 = 867 px; otherwise it is held to
        // the left-column limit.
        if (TextUtils.isEmpty(desc)) {
            tvValue.setMaxWidth(tvValueRightMaxWidth);
        } else {
            tvValue.setMaxWidth(tvValueLeftMaxWidth);
        }

        setTextStyle(labelComponent);
    }

    /**
     * Applies the component's TextStyle to both texts and the row background. It starts from
     * defaults: the title colour, white, strike-through cleared and a normal style. Each field the
     * style sets overrides its default, so a recycled row never keeps a previous binding's look.
     */
    private void setTextStyle(LabelComponent labelComponent) {
        TextStyle textStyle = labelComponent.getTextStyle();

        int textColor = context.getResources().getColor(R.color.Purchase_Title);
        int backgroundColor = Color.WHITE;
        // The strike-through bit is masked off first so it is set only when this binding asks for
        // it.
        int paintFlags = tvValue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        int textStyleFlags = Typeface.NORMAL;
        if (textStyle != null) {
            String color = textStyle.getColor();
            if (!TextUtils.isEmpty(color)) {
                try {
                    // A colour string that Color.parseColor rejects is ignored, and the default
                    // colour stays.
                    textColor = Color.parseColor(color);
                } catch (Exception e) {
                }
            }

            String tmpBgColor = textStyle.getBackgroundColor();
            if (!TextUtils.isEmpty(tmpBgColor)) {
                try {
                    backgroundColor = Color.parseColor(tmpBgColor);
                } catch (Exception e) {
                }
            }

            if (textStyle.isStrikeThrough()) {
                paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
            }

            if (textStyle.isBold()) {
                textStyleFlags |= Typeface.BOLD;
            }

            if (textStyle.isItalic()) {
                textStyleFlags |= Typeface.ITALIC;
            }
        }

        view.setBackgroundColor(backgroundColor);

        tvValue.setTextColor(textColor);
        tvValue.setPaintFlags(paintFlags);
        Typeface tf = tvValue.getTypeface();
        // Bold and italic are OR-ed into one style value, so a style with both flags gives bold
        // italic.
        tvValue.setTypeface(tf, textStyleFlags);

        tvDesc.setTextColor(textColor);
        tvDesc.setPaintFlags(paintFlags);
        tf = tvDesc.getTypeface();
        tvDesc.setTypeface(tf, textStyleFlags);
    }

    @Override
    public void onClick(View v) {
        // The arrow is only visible, and so only tappable, when bindData found a non-empty URL.
        LabelComponent component = (LabelComponent) this.component;
        OpenUrlEvent statisticsEvent = new OpenUrlEvent(this.context, component, component.getUrl());
        EventCenterCluster.getInstance(this.context).postEvent(statisticsEvent);
    }
}
