/*
 * Filter group view: it inflates a layout holding a title, an option container and a divider line,
 * and bindData fills the container with one CustomerSubFilterCellView per filter option. The
 * created sub-views are kept in a list so reset can forward to each one. The divider shows only
 * when the caller asks for it.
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
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerFilterResult;

import java.util.ArrayList;
import java.util.List;

public class CustomerFilterCellView extends LinearLayout {

    private TextView filterNameTv;
    private LinearLayout container;
    private View line;
    private List<CustomerSubFilterCellView> subFilterCellViews;

    public CustomerFilterCellView(Context context) {
        super(context);
        initView();
    }

    public CustomerFilterCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomerFilterCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the layout root's own layout params are not applied; the
        // explicit MATCH_PARENT width and WRAP_CONTENT height added below take their place.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.customer_filter_cell_view,null);
        filterNameTv = contentView.findViewById(R.id.customer_filter_cell_filterName);
        container = contentView.findViewById(R.id.customer_filter_cell_container);
        line = contentView.findViewById(R.id.customer_filter_cell_line);
        subFilterCellViews = new ArrayList<>();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(CustomerFilterResult.CustomerFilter customerFilter,boolean showLine){
        // A null group or one with no options leaves the view as it was, with no title, options or
        // divider change.
        if(customerFilter == null || customerFilter.getFilterList().isEmpty()){
            return;
        }
        filterNameTv.setText(customerFilter.getFilterName());
        // Clears the option views of any earlier bind, so calling bindData again does not stack a
        // second set of options.
        container.removeAllViews();
        for (CustomerFilterResult.CustomerFilter.Filter filter : customerFilter.getFilterList()){
            CustomerSubFilterCellView subFilterCellView = new CustomerSubFilterCellView(getContext());
            container.addView(subFilterCellView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            subFilterCellView.bindData(filter);

            subFilterCellViews.add(subFilterCellView);
        }
        line.setVisibility(showLine ? VISIBLE : GONE);
    }

    public void reset(){
        // Forwards reset to each sub-view that bindData created.
        for(CustomerSubFilterCellView subFilterCellView : subFilterCellViews){
            subFilterCellView.reset();
        }
    }
}
