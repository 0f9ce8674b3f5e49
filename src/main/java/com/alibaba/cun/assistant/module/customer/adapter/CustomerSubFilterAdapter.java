/*
 * Supplies the chips for an AutoFormatAdapter layout, one TextView per sub-filter, showing its
 * name and selection. Selection is stored on the SubFilter objects themselves. Clicks therefore
 * write back into the list given to setSubFilters, and reset clears that list. The layout metrics
 * are fixed in the constructor and returned unchanged by the getters.
 */
package com.alibaba.cun.assistant.module.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.customer.R;
import com.alibaba.cun.assistant.module.customer.model.bean.CustomerFilterResult;
import com.alibaba.cun.assistant.module.customer.util.CustomerTraceUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.autoformat.AutoFormatAdapter;

import java.util.HashMap;
import java.util.List;

public class CustomerSubFilterAdapter extends AutoFormatAdapter implements View.OnClickListener {


    private Context context;

    private int verticalMargin;

    private int horizontalMargin;

    private int verticalPadding;

    private int horizontalPadding;

    private int itemHeight;

    private int textSize;

    private List<CustomerFilterResult.CustomerFilter.Filter.SubFilter> subFilters;

    /**
     * These metrics are read by the AutoFormatAdapter layout through the getters. Each chip's own
     * text size and padding are set separately in createView, in dp.
     */
    public CustomerSubFilterAdapter(Context context){
        this.context = context;
        verticalMargin = 10;
        horizontalMargin = 20;
        verticalPadding = 12;
        horizontalPadding = 20;
        itemHeight = 70;
        textSize = 28;
    }

    @Override
    public int getItemCount() {
        return subFilters == null ? 0 : subFilters.size();
    }

    @Override
    public TextView createView(int position) {
        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.content_black));
        // The chip text is 14dp, which is independent of the textSize value of 28 that getTextSize
        // returns.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setBackgroundResource(R.drawable.customer_filter_tip_bg);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(UIHelper.dip2px(context, 4), UIHelper.dip2px(context, 2), UIHelper.dip2px(context, 4), UIHelper.dip2px(context, 2));
        // A chip with no matching non-null entry shows no text but still gets the click listener.
        if (subFilters!=null && subFilters.get(position)!=null) {
            textView.setText(subFilters.get(position).getSubFilterName());
            textView.setSelected(subFilters.get(position).isSelected());
            // A selected chip gets white text so it stands out against the selected state of its
            // background.
            if (textView.isSelected()) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        textView.setOnClickListener(this);
        // The tag stores the position so that the single shared listener can find the matching
        // SubFilter.
        textView.setTag(position);
        return textView;
    }

    @Override
    public int getVerticalMargin() {
        return verticalMargin;
    }

    @Override
    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }

    public void setSubFilters(List<CustomerFilterResult.CustomerFilter.Filter.SubFilter> subFilters) {
        this.subFilters = subFilters;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    public void reset(){
        // Assumes setSubFilters was called with a non-null list.
        for (CustomerFilterResult.CustomerFilter.Filter.SubFilter subFilter : subFilters) {
            subFilter.setSelected(false);
        }
        refreshData();
    }

    @Override
    public void onClick(final View v) {
        // The view is toggled first and its new state is then copied into the model, so the two
        // stay in step.
        v.setSelected(!v.isSelected());
        int position = (int) v.getTag();
        if (subFilters!=null && subFilters.get(position)!=null) {
            subFilters.get(position).setSelected(v.isSelected());
            if (v.isSelected()) {
                HashMap<String, Object> trackArgs = new HashMap<>();
                trackArgs.put("subFilterName", subFilters.get(position).getSubFilterName());
                trackArgs.put("subFilterId", subFilters.get(position).getSubFilterId());
                trackArgs.put("subFilterValue", subFilters.get(position).getSubFilterValue());
                // Only selecting a chip is reported, not deselecting it. The event name is built
                // from the id, so id 7 gives "FilterItem_7".
                CustomerTraceUtil.widgetUsed("FilterItem_" + subFilters.get(position).getSubFilterId(), null);
            }
        }
        // The text color is updated here because createView sets it only when the chip is built.
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(v.isSelected() ? ContextCompat.getColor(context, R.color.white) :
                ContextCompat.getColor(context, R.color.content_black));
        }
    }
}
