/*
 * Shows an order's payment summary: a title with the item count, plus the total weight when known,
 * and a price line. bindData stores the component in a field first, because the three private
 * helpers read it from there rather than taking it as a parameter.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;

public class OrderPayViewHolder extends PurchaseViewHolder {

    protected TextView tvTitle;
    protected TextView tvPrice;

    /**
     * Set by each bindData call and read by getPrice, getQuantity and getWeightText; it is null
     * until the first bind.
     */
    protected OrderPayComponent orderPayComponent;

    public OrderPayViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_holder_order_pay, null);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void bindData() {
        orderPayComponent = (OrderPayComponent) this.component;

        String tempWeightText = getWeightText();
        String weightText;
        // The separator is added only when there is weight text. For example, quantity 3 and
        // weight "1.5" give the title "共3件商品，总重 1.5kg", while a null weight gives just "共3件商品".
        if (!TextUtils.isEmpty(tempWeightText)) {
            weightText = "，" + tempWeightText;
        } else {
            weightText = "";
        }
        tvTitle.setText(String.format("%s%s", getQuantity(), weightText));
        tvPrice.setText(getPrice());

    }

    /**
     * Joins the currency symbol and the price as they are, for example "¥" and "99.00" into
     * "¥99.00".
     */
    private String getPrice() {
        StringBuilder builder = new StringBuilder();
        builder.append(orderPayComponent.getCurrencySymbol());
        builder.append(orderPayComponent.getPrice());
        return builder.toString();
    }

    private String getQuantity() {
        StringBuilder builder = new StringBuilder();
        builder.append("共");
        builder.append(orderPayComponent.getQuantity());
        builder.append("件商品");
        return builder.toString();
    }

    /**
     * Returns an empty string when the weight is null, which tells bindData to leave out the
     * separator.
     */
    private String getWeightText() {
        StringBuilder builder = new StringBuilder();
        String weight = orderPayComponent.getWeight();
        if (weight != null) {
            builder.append("总重");
            builder.append(" ");
            builder.append(weight);
            builder.append("kg");
        }
        return builder.toString();
    }
}
