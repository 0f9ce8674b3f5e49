/*
 * Composite view for one filter group, with a name label above an AutoFormatFrameLayout whose
 * items come from a CustomerSubFilterAdapter. bindData pushes the filter's name and sub-filter
 * list into that adapter and refreshes it, and reset hands clearing to the adapter. Each
 * constructor creates the adapter once, and it is reused for every later bind.
 */
package com.alibaba.cun.assistant.module.customer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.adapter.CustomerSubFilterAdapter;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerFilterResult;
import com.taobao.cun.ui.autoformat.AutoFormatFrameLayout;

public class CustomerSubFilterCellView extends LinearLayout {

    private TextView filterNameTv;
    private AutoFormatFrameLayout autoFormatFrameLayout;
    private CustomerSubFilterAdapter subFilterAdapter;
    private CustomerFilterResult.CustomerFilter.Filter filter;

    public CustomerSubFilterCellView(Context context) {
        super(context);
        initView();
    }

    public CustomerSubFilterCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerSubFilterCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the layout file's root params are ignored; explicit
        // MATCH_PARENT width and WRAP_CONTENT height are given when the view is added instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.customer_sub_filter_cell_view, null);
        filterNameTv = contentView.findViewById(R.id.customer_sub_filter_cell_filterName);
        autoFormatFrameLayout = contentView.findViewById(R.id.customer_filter_cell_sub_filter_list);
        subFilterAdapter = new CustomerSubFilterAdapter(getContext());
        autoFormatFrameLayout.setAdapter(subFilterAdapter);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(CustomerFilterResult.CustomerFilter.Filter filter) {
        this.filter = filter;
        // A null filter is stored, but the previous name and sub-filters stay on screen.
        if (filter != null) {
            filterNameTv.setText(filter.getFilterName());
            subFilterAdapter.setSubFilters(filter.getSubFilterList());
            subFilterAdapter.refreshData();
        }
    }

    /**
     * Delegates to the adapter only; the stored filter and the name label are left as they are.
     */
    public void reset() {
        if (subFilterAdapter != null) {
            subFilterAdapter.reset();
        }
    }
}
