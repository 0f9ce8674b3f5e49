/*
 * Shows each saved YouPin search term as a TextView. Tapping one runs that term through the YouPin
 * search presenter and records a history-item trace event.
 */
package com.alibaba.cun.assistant.module.home.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.search.presenter.YouPingGoodsSearchPresenter;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.base.BaseAutoFormatAdapter;

public class YouPingSearchGoodsHistoryAdapter extends
	BaseAutoFormatAdapter<String> {
private YouPingGoodsSearchPresenter             presenter;

    public YouPingSearchGoodsHistoryAdapter(Context context, YouPingGoodsSearchPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onBindView(TextView goodsSearchTip, final int position) {
        goodsSearchTip.setText(this.getData().get(position));
        goodsSearchTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The term is read from the data list again at click time using the bound
                // position, so it reflects the list as it is then. The presenter call also logs
                // its own SearchProduct event.
                presenter.searchGoods(getData().get(position));
                HomeTraceUtil.widgetUsed("SearchHistoryProduct", null);
            }
        });
    }

}
