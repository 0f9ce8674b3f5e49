/*
 * Holds one selectable customer-type chip. bindData sets its text and its selected state, with
 * white text when selected and the secondary text color otherwise. A tap on the chip reports an
 * index to the listener given at construction.
 */
package com.alibaba.cun.assistant.module.customer.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.mtop.CustomerTypeData;

public class CustomerTypeTipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView tipTv;
    private CustomerTipSelectedListener customerTipSelectedListener;

    public CustomerTypeTipViewHolder(View itemView, CustomerTipSelectedListener customerTipSelectedListener) {
        super(itemView);
        tipTv = itemView.findViewById(R.id.customer_type_tip_tv);
        this.customerTipSelectedListener = customerTipSelectedListener;
        tipTv.setOnClickListener(this);
    }

    public void bindData(CustomerTypeData.Result data) {
        if(data.isSelected()) {
            tipTv.setSelected(true);
            tipTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
        else {
            tipTv.setSelected(false);
            tipTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.customer_secondary_text));
        }
        tipTv.setText(data.getName());
    }

    @Override
    public void onClick(View v) {
        // Reports the adapter position minus one, so the item at adapter position 1 reports 0. The
        // listener is called without a null check, so one must be supplied.
        customerTipSelectedListener.onSelected(getAdapterPosition() - 1);
    }

    public interface CustomerTipSelectedListener {
        void onSelected(int position);
    }
}
