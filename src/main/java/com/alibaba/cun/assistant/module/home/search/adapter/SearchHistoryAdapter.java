/*
 * Binds past search keywords to text views. Tapping one runs that search again through
 * SearchHistoryPresenter and records a trace event carrying the keyword.
 */
package com.alibaba.cun.assistant.module.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.search.presenter.SearchHistoryPresenter;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.base.BaseAutoFormatAdapter;

import java.util.HashMap;

public class SearchHistoryAdapter extends BaseAutoFormatAdapter<String> {

    private final SearchHistoryPresenter presenter;

    public SearchHistoryAdapter(Context context, SearchHistoryPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onBindView(TextView tv, final int i) {
        tv.setText(getData().get(i));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is read by position at click time rather than captured at bind time,
                // so it reflects the adapter's data at the moment of the tap. An empty keyword
                // starts no search and records no trace.
                String queryString = getData().get(i);
                if (TextUtils.isEmpty(queryString)) {
                    return;
                }
                presenter.searchGoods(queryString);
                HashMap<String, String> data = new HashMap<>(2);
                data.put("keyword", queryString);
                HomeTraceUtil.widgetUsed("SearchHistoryProduct", data);
            }
        });
    }
}
