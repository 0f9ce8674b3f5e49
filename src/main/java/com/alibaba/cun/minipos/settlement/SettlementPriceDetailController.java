/*
 * Shows two prices in the detail view, each formatted with a unit by PurchaseHelper.
 */
package com.alibaba.cun.minipos.settlement;

import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.pos.trade.helper.PurchaseHelper;

public class SettlementPriceDetailController {
    private TextView cunPrice;
    private TextView storePrice;
    private View content;

    public SettlementPriceDetailController(View content) {
        this.content = content;
        cunPrice = (TextView) content.findViewById(R.id.mini_pos_cun_price);
        storePrice = (TextView) content.findViewById(R.id.mini_pos_store_price);
    }

    /**
     * Both arguments are in minor units. The first goes to the cun price text and the second to
     * the store price text.
     */
    public void setPrice(long price, long offlinePrice) {
        cunPrice.setText(PurchaseHelper.processPriceToLabelWithUnit(price));
        storePrice.setText(PurchaseHelper.processPriceToLabelWithUnit(offlinePrice));
    }

    /**
     * GONE hides the whole detail block and frees its space in the layout.
     */
    public void setVisibility(boolean visible){
        content.setVisibility(visible?View.VISIBLE: View.GONE);
    }
}
