/*
 * Shows the suggestions returned for the current query, one inflated row per SuggestionItem with
 * its name and mobile. The controller pushes results in through setData. Rows are recycled through
 * a holder stored as the row view's tag. Tapping a row first records the item in search history
 * and then opens the order list for that villager.
 */
package com.taobao.cun.bundle.order.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.search.ServiceOrderSearchController.SuggestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想下列表的显示
 *
 */
class SearchSuggestionAdapter extends BaseAdapter {
    private Context context;
    private ServiceOrderSearchController controller;
    /**
     * The adapter owns this list: setData refills it and does not keep the caller's list, so later
     * changes to that list do not reach the adapter.
     */
    private List<SuggestionItem> data = new ArrayList<>();

    public SearchSuggestionAdapter(Context context, ServiceOrderSearchController controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionHolder holder = null;
        View ret = null;
        // A new holder tags its own root view, which lets a recycled convertView hand its holder
        // back through getTag.
        if(convertView == null) {
            holder = new SuggestionHolder(context);
            ret = holder.content;
        }
        else {
            holder = (SuggestionHolder) convertView.getTag();
            ret = convertView;
        }
        holder.update(data.get(position));

        return ret;
    }

    public void setData(List<SuggestionItem> data) {
        this.data.clear();
        // Null is treated like an empty result: the list stays cleared and the count drops to
        // zero.
        if(data!=null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    class SuggestionHolder {
        private View content;
        private TextView name;
        private TextView mobile;

        SuggestionHolder(Context context) {
            content = View.inflate(context, R.layout.serviceorder_search_suggestion_item, null);
            content.setTag(this);
            name = (TextView) content.findViewById(R.id.serviceorder_search_suggestion_name);
            mobile = (TextView) content.findViewById(R.id.serviceorder_search_suggestion_mobile);
        }

        void update(final SuggestionItem item) {
            name.setText(item.name);
            mobile.setText(item.mobile);
            // The listener is replaced on every bind, so a recycled row acts on the item it now
            // shows.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    controller.addSearchHistory(item);
                    controller.goToListPage(null,item.mirrorId);
                }
            });
        }
    }
}
