/*
 * Shows the customer's phone number after a label, using the same text view id as the status
 * holder.
 */
package com.taobao.cun.service.qrcode.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.cun.service.qrcode.R;

public class ExpressPhoneViewHolder extends RecyclerView.ViewHolder {

    private TextView phoneTv;

    public ExpressPhoneViewHolder(View itemView) {
        super(itemView);
        phoneTv = (TextView) itemView.findViewById(R.id.express_notice_holder_status);
    }

    public void bindData(String phone){
        // String concatenation turns a null phone into the text "null" after the label.
        phoneTv.setText("客户手机号：" + phone);
    }
}
