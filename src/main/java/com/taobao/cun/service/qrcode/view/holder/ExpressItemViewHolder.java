/*
 * Binds one villager entry to a name row and an address row, each prefixed with its label.
 */
package com.taobao.cun.service.qrcode.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.model.bean.ExpressQueryResponse;
import com.taobao.cun.util.StringUtil;

public class ExpressItemViewHolder extends RecyclerView.ViewHolder {

    private TextView nameTv;
    private TextView adddressTv;

    public ExpressItemViewHolder(View itemView) {
        super(itemView);
        nameTv = (TextView) itemView.findViewById(R.id.express_notice_holder_name);
        adddressTv = (TextView) itemView.findViewById(R.id.express_notice_holder_address);

    }

    /**
     * If data is null or a field is blank, that row shows only its label.
     */
    public void bindData(ExpressQueryResponse.ExpressQueryData.VillagerList data){
        if (data != null && StringUtil.isNotBlank(data.getVillagerName())) {
            nameTv.setText("客户：" + data.getVillagerName());
        } else {
            nameTv.setText("客户：");
        }
        if (data != null && StringUtil.isNotBlank(data.getVillagerAddress())) {
            adddressTv.setText("地址：" + data.getVillagerAddress());
        } else {
            adddressTv.setText("地址：");
        }
    }
}
