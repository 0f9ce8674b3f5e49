/*
 * Shows past service order searches by name. Tapping one searches again through
 * ServiceOrderSearchPresenter by the entry's mirrorId, with a null first argument, and records a
 * trace event without extra data.
 */
package com.alibaba.cun.assistant.module.home.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.search.model.bean.SuggestionItem;
import com.alibaba.cun.assistant.module.home.search.presenter.ServiceOrderSearchPresenter;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.base.BaseAutoFormatAdapter;

public class ServiceOrderHistoryAdapter extends BaseAutoFormatAdapter<SuggestionItem> {
    ServiceOrderSearchPresenter presenter;
    public ServiceOrderHistoryAdapter(Context context, ServiceOrderSearchPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onBindView(TextView tv, final int i) {
        tv.setText(getData().get(i).name);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up by position at click time, so it reflects the adapter's
                // data when tapped rather than when bound.
                presenter.searchGoods(null,getData().get(i).mirrorId);
                HomeTraceUtil.widgetUsed("SearchHistoryService", null);
            }
        });

    }
}
