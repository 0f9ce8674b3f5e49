/*
 * Bottom bar that shows a quantity label, the total price and a submit button, taken from a
 * BottomSyntheticComponent that bundles a RealPayComponent and a SubmitOrderComponent. Either part
 * may be absent, in which case its views keep their previous content. The button starts disabled
 * and is enabled by bindData only when a submit component is present and not DISABLE. A click
 * posts the plain submit event carrying the pay component, or event 10024 carrying the submit
 * component when the submit component has tip text.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.model.BottomSyntheticComponent;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

@ScanEvent
public class BottomViewHolder extends PurchaseViewHolder implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvPrice;
    private Button btnSubmit;
    private RealPayComponent realPayComponent;
    private SubmitOrderComponent submitOrderComponent;

    public BottomViewHolder(Context context) {
        super(context);
    }

    /**
     * @see com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder#makeView()
     */
    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_bottom, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        btnSubmit = (Button) view.findViewById(R.id.btn_sumit);
        // Disabled until bindData sees a submit component. Within this class, the only place the
        // button is enabled is the branch that also assigns submitOrderComponent, which onClick
        // dereferences.
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(this);

        return view;
    }

    /**
     * @see com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder#bindData()
     */
    @Override
    public void bindData() {
        BottomSyntheticComponent bottomEntity = (BottomSyntheticComponent) component;
        if (bottomEntity != null) {
            if (bottomEntity.realPayComponent != null) {
                this.realPayComponent = bottomEntity.realPayComponent;
                // The quantity is formatted into the string resource, and the result is rendered
                // as HTML so that markup in the resource takes effect.
                String label = String.format(context.getString(R.string.purchase_bottom_label),
                        realPayComponent.getQuantity());
                tvTitle.setText(Html.fromHtml(label));
                // The currency symbol and price are concatenated as given, without formatting.
                tvPrice.setText(realPayComponent.getCurrencySymbol() + realPayComponent.getPrice());
            }

            if (bottomEntity.submitOrderComponent != null) {
                this.submitOrderComponent = bottomEntity.submitOrderComponent;

                // An empty submit title keeps the button's existing text.
                if (!TextUtils.isEmpty(submitOrderComponent.getSubmitTitle())) {
                    btnSubmit.setText(submitOrderComponent.getSubmitTitle());
                }
                btnSubmit.setEnabled(submitOrderComponent.getStatus() != ComponentStatus.DISABLE);
            }

        }
    }

    /**
     * If either tip field is non-empty, the tip flow runs instead of an immediate submit.
     */
    @Override
    public void onClick(View v) {
        EventCenter eventCenter = EventCenterCluster.getInstance(context);
        // 如果没有提示，就走现在逻辑。有提示就走提示流程
        if (TextUtils.isEmpty(submitOrderComponent.getTipsMsg())
                && TextUtils.isEmpty(submitOrderComponent.getTipsMore())) {
            PurchaseEvent event = new PurchaseEvent(context, this.realPayComponent, EventIds.EVENT_ID_SUBMIT);
            eventCenter.postEvent(event);
        } else {
            PurchaseEvent event = new PurchaseEvent(context, submitOrderComponent, 10024);
            eventCenter.postEvent(event);
        }
    }

}
