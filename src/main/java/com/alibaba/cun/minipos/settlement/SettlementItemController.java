/*
 * Wraps one label/value row found inside the given view, so callers can set its label, value text,
 * value color and visibility.
 */
package com.alibaba.cun.minipos.settlement;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;

public class SettlementItemController {
    private TextView label;
    private TextView value;
    private View content;

    public SettlementItemController(View content) {
        this.content = content;
        label = (TextView) content.findViewById(R.id.pos_settlement_item_label);
        value = (TextView) content.findViewById(R.id.pos_settlement_item_value);
    }

    /**
     * GONE removes the row from layout entirely instead of leaving an empty gap.
     */
    public void setVisibility(boolean visible){
        content.setVisibility(visible?View.VISIBLE: View.GONE);
    }

    public void setLabel(@StringRes int labalRes) {
        label.setText(labalRes);
    }

    public void setValue(CharSequence valueText) {
        value.setText(valueText);
    }

    public void setValueColor(@ColorInt int color){
        value.setTextColor(color);
    }
}
