/*
 * Shows a terms-agreement row with a checkbox, a title and a link icon. bindData sets the
 * agreement state and builds the title, appending the simple terms when present. Tapping the title
 * or the icon posts an OpenUrlEvent carrying the component's URL through the context's event
 * center. setEnabled pushes the holder's enabled state down to all three child views.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.event.OpenUrlEvent;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;

@ScanEvent
public class TermsViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    public CheckBox cb;

    public TextView tvTitle;

    public ImageView ivLink;

    /**
     * The root view is the field annotated with the check-terms event id.
     */
    @BindEvent(EventIds.EVENT_ID_CHECK_TERMS)  public View view;

    public TermsViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_holder_terms, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        cb = (CheckBox) view.findViewById(R.id.cb_check);
        // The title's maximum width is the screen width minus three dp-converted amounts and an
        // extra 20. If dp2px returns 48, 52 and 56 for these inputs on a 1080-wide screen, the
        // limit is 1080 - (68 + 52 + 56) = 904.
        int padding = PurchaseUtils.dp2px(context, 24);
        // The 20 is added after conversion, so it is a raw pixel amount and does not scale with
        // density.
        padding += 20;
        int margin = PurchaseUtils.dp2px(context, 26);
        int margin2 = PurchaseUtils.dp2px(context, 28);
        int titleMaxWidth = PurchaseUtils.screenWidth(context)-(padding+margin +margin2);
        tvTitle.setMaxWidth(titleMaxWidth);
        ivLink = (ImageView) view.findViewById(R.id.iv_link);
        // Both listeners are set once here. A tap on either view posts the event whatever the URL
        // holds.
        ivLink.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindData() {
        TermsComponent termsComponent = (TermsComponent) component;
        String title = termsComponent.getTitle();
        String simpleTitle = termsComponent.getSimpleTerms();
        // A non-empty simple title is appended in parentheses, so "Agreement" plus "short" becomes
        // "Agreement(short)".
        if (simpleTitle != null && !"".equals(simpleTitle)) {
            title += ("(" + simpleTitle + ")");
        }

        cb.setChecked(termsComponent.isAgree());
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        TermsComponent termsComponent = (TermsComponent) component;
        OpenUrlEvent event = new OpenUrlEvent(context, termsComponent, termsComponent.getUrl());
        // onClick does not check which view was tapped. The title and the icon behave the same
        // way.
        EventCenterCluster.getInstance(context).postEvent(event);
    }

    @Override
    public void setEnabled() {
        super.setEnabled();
        // isEnabled is read after super.setEnabled, so the children follow the state the base
        // class has just applied.
        ivLink.setEnabled(isEnabled());
        cb.setEnabled(isEnabled());
        tvTitle.setEnabled(isEnabled());
    }
}
