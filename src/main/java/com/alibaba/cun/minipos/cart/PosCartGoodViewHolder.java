/*
 * Cart row built on PosGoodViewHolder that changes two things. Reducing an item at quantity 1 asks
 * for confirmation before setting it to 0. Long presses are consumed.
 */
package com.alibaba.cun.minipos.cart;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.minipos.R;
import com.alibaba.cun.minipos.purchase.PosGoodViewHolder;
import com.taobao.cun.ui.UIHelper;

public class PosCartGoodViewHolder extends PosGoodViewHolder implements View.OnLongClickListener{
    public PosCartGoodViewHolder(ViewGroup parent){
        super(parent);
        itemView.setOnLongClickListener(this);
        // Sets the quantity field's minimum width to 80dp, converted to pixels for this device.
        inputNumEdit.setMinWidth(UIHelper.dip2px(parent.getContext(), 80));
    }


    @Override
    public void onClick(final View view){
        // At quantity 1, the reduce button opens a dialog instead of calling the base handler.
        // Confirm writes "0" into the quantity field, and cancel leaves the quantity at 1. Every
        // other click goes to the base class.
        if(view == reduceImg && data.getQuantity() == 1){
            Resources res = view.getResources();
            UIHelper.showAliInfoDialog(view.getContext(),
                    res.getString(R.string.mini_pos_cart_delete_goods), null,
                    res.getString(R.string.cancel), null,
                    res.getString(R.string.confirm), new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    inputNumEdit.setText(String.valueOf(0));
                }
            });
        }else{
            super.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View view){
        // Returning true consumes the long press, so nothing else handles it.
        return true;
    }
}
