/*
 * Shows an express (shipment) message by reusing the normal message row. It adds the shipment
 * number from objectId, and when opening the route URL it adds the h5BizType=tb parameter.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.message.model.ExpressMessageViewModel;
import com.alibaba.cun.assistant.module.message.model.MessageViewModel;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;

public class ExpressMessageViewHolder extends NormalMessageViewHolder {
    /**
     * Cached at bind time so that onClick can check routeURL without going back to the list.
     */
    ExpressMessageViewModel expressMessageViewModel;

    public ExpressMessageViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void onBindViewHolder(ArrayList<MessageViewModel> data, Context c, int position) {
        super.onBindViewHolder(data, c, position);
        // The list entry at this position must be an ExpressMessageViewModel, or the cast throws.
        expressMessageViewModel = (ExpressMessageViewModel) data.get(position);
        if (StringUtil.isNotBlank(expressMessageViewModel.objectId)) {
            expressNumTv.setText("发货单号：" + expressMessageViewModel.objectId);
            expressNumTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space reserved, unlike the GONE used elsewhere.
            expressNumTv.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (expressMessageViewModel != null && StringUtil.isNotBlank(expressMessageViewModel.routeURL)) {
            String url = "";
            // The separator depends on whether a query exists already: "x?a=1" becomes
            // "x?a=1&h5BizType=tb" and "x" becomes "x?h5BizType=tb".
            if (expressMessageViewModel.routeURL.contains("?")) {
                url = item.routeURL + "&h5BizType=tb";
            } else {
                url = item.routeURL + "?h5BizType=tb";
            }
            //需要附带h5BizType=tb
            RouterAnimHelper.router(v.getContext(), url);
        } else {
            Toast.makeText(v.getContext(), "无进一步跳转内容", Toast.LENGTH_SHORT).show();
        }
    }
}
