/*
 * Settlement bar of the cart. It shows the total price of the selected goods and a pay button that
 * is enabled only when the selection is non-empty. Pay copies the cart into PurchaseContext and
 * starts the purchase flow. The total is recomputed on every CartChangeEvent. The constructor
 * registers with EventBus and release() unregisters it.
 */
package com.alibaba.cun.minipos.cart;

import android.support.annotation.Keep;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.event.CartChangeEvent;
import com.alibaba.cun.minipos.manager.CartManager;
import com.alibaba.cun.minipos.manager.GoodsWrapper;
import com.alibaba.cun.pos.common.data.GoodsItem;
import com.alibaba.cun.pos.trade.PurchaseContext;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PosCartSettlementController implements View.OnClickListener {

    private TextView labelView;
    private TextView payButton;

    public PosCartSettlementController(View view){
        labelView =
                (TextView)view.findViewById(R.id.pos_cart_settlement_label);
        payButton =
                (TextView)view.findViewById(R.id.pos_cart_settlement_pay);
        payButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.pos_cart_settlement_pay) {
            // The reset comes first, so the context holds only this cart's items when the flow
            // starts.
            PurchaseContext.getInstance().reset(false);
            for (GoodsWrapper wrapper : CartManager.getInstance().getSelectedGoods()) {
                // Each wrapper becomes a new GoodsItem carrying the cart quantity. The purchase
                // flow works on these items, not on the wrappers.
                GoodsItem item = new GoodsItem(wrapper.goods);
                item.setQuantity(wrapper.getQuantity());
                PurchaseContext.getInstance().addPurchaseItem(item);
            }
            PurchaseContext.getInstance().startPurchaseFlow();
        }
    }

    public void update(){
        ArrayList<GoodsWrapper> data =
                CartManager.getInstance().getSelectedGoods();
        // Pay is disabled whenever no goods are selected.
        setPayEnable(!data.isEmpty());

        // Prices are summed in hundredths of the currency unit. For example, 3 × 199 plus 1 × 1250
        // gives 1847, which displays as 18.47.
        long price = 0;
        for(GoodsWrapper item : data){
            price += item.getQuantity() * item.goods.price;
        }
        updatePrice(price);
    }

    public void release(){
        EventBus.getDefault().unregister(this);
    }

    @Keep
    public void onEventMainThread(CartChangeEvent cce){
        update();
    }

    private void setPayEnable(boolean enable){
        payButton.setEnabled(enable);
    }

    /**
     * The text is split into label, currency sign, whole part and two-digit fraction, each with
     * its own style. For example, 1847 gives "18" and ".47", and 5 gives "0" and ".05".
     */
    private void updatePrice(long price){
        CharSequence text = StringUtil.combine(new String[] {
                labelView.getResources().getString(R.string.mini_pos_cart_total_price),
                "\uffe5",
                String.valueOf(price / 100),
                String.format(".%02d", price % 100)},
                new int[] {
                        R.style.mini_pos_cart_settlement_price_label,
                        R.style.mini_pos_cart_settlement_price_minor,
                        R.style.mini_pos_cart_settlement_price_major,
                        R.style.mini_pos_cart_settlement_price_minor},
                labelView.getContext());
        labelView.setText(text);
    }
}
