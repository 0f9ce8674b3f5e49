/*
 * List adapter for service order search suggestions, where each row shows a name and a mobile
 * number. Tapping a row asks ServiceOrderSearchPresenter to open the list page for that item's
 * mirrorId and then records the item in search history. Rows are recycled through a holder stored
 * as the view's tag. The adapter owns its own list, which setData fills and clearData empties, and
 * each call refreshes the view.
 */
package com.alibaba.cun.assistant.module.home.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.search.model.bean.SuggestionItem;
import com.alibaba.cun.assistant.module.home.search.presenter.ServiceOrderSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeServiceOrderSuggestionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries are copied in by setData, so later changes to the caller's list do not show until
     * setData is called again.
     */
    private List<SuggestionItem> data = new ArrayList<>();
    private ServiceOrderSearchPresenter presenter;

    public HomeServiceOrderSuggestionAdapter(Context context, ServiceOrderSearchPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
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
        // A new holder stores itself as its view's tag in its constructor, so a recycled
        // convertView hands back its holder without repeated findViewById calls.
        if (convertView == null) {
            holder = new SuggestionHolder(context);
            convertView = holder.content;
        } else {
            holder = (SuggestionHolder)convertView.getTag();
        }
        holder.update(data.get(position), presenter);
        return convertView;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setData(List<SuggestionItem> suggestions) {
        data.clear();
        // A null list is treated as empty, so setData(null) has the same effect as clearData.
        if (suggestions != null) {
            data.addAll(suggestions);
        }
        notifyDataSetChanged();
    }

    class SuggestionHolder {
        private View content;
        private TextView name;
        private TextView mobile;

        SuggestionHolder(Context context) {
            content = View.inflate(context, R.layout.home_serviceorder_search_suggestion_item, null);
            content.setTag(this);
            name = content.findViewById(R.id.home_serviceorder_search_suggestion_name);
            mobile = content.findViewById(R.id.home_serviceorder_search_suggestion_mobile);
        }

        void update(final SuggestionItem item, final ServiceOrderSearchPresenter presenter) {
            name.setText(item.name);
            mobile.setText(item.mobile);

            // The click listener is replaced on every bind, so a recycled row always acts on the
            // item it currently shows.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation gets a null first argument and the mirrorId, and the history
                    // entry is added after the page is opened.
                    presenter.goToListPage(null, item.mirrorId);
                    presenter.addHistoryTip(item);
                }
            });
        }
    }
}
