/*
 * Maps a numeric status onto the loading message or the not-found message.
 */
package com.taobao.cun.service.qrcode.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.cun.service.qrcode.R;

public class ExpressStatusViewHolder extends RecyclerView.ViewHolder {

    private TextView statusTv;

    public ExpressStatusViewHolder(View itemView) {
        super(itemView);
        statusTv = (TextView) itemView.findViewById(R.id.express_notice_holder_status);
    }

    public void bindData(int status){
        // Status 1 shows loading and status 2 shows not found. Any other value leaves the previous
        // text, including text kept from an earlier binding of a recycled holder.
        if (status == 1) {
            statusTv.setText("数据正在加载中...");
        } else if (status == 2) {
            statusTv.setText("暂时找不到包裹信息，请重试!");
        }
    }
}
